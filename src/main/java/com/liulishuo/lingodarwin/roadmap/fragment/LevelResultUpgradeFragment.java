/*
 * Shows the level-upgrade page of a level result and runs a looping shard animation behind it.
 * onViewCreated reads a LevelResultModel from the arguments that newInstance stored, caps both
 * levels at 7, picks a number drawable and wires the next button to the host LevelResultActivity.
 * It then adds 25 ShatterView shards to the root view, and each one runs an AnimatorSet that
 * starts a new set when it ends. The running set is kept in each shard's tag, and onDetach reads
 * those tags to stop every loop.
 */
package com.liulishuo.lingodarwin.roadmap.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.roadmap.R;
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger;
import com.liulishuo.lingodarwin.roadmap.activity.LevelResultActivity;
import com.liulishuo.lingodarwin.roadmap.databinding.FragmentLevelResultUpgradeBinding;
import com.liulishuo.lingodarwin.roadmap.model.LevelResultModel;
import com.liulishuo.lingodarwin.roadmap.widget.ShatterView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class LevelResultUpgradeFragment extends BaseFragment {
    private FragmentLevelResultUpgradeBinding binding;
    private ViewGroup shatterContainer;

    /**
     * Indexed by level minus one, so a level must be at least 1. There are twelve entries, but
     * onViewCreated caps levels at 7, so it only ever reads the first seven.
     */
    public static final int[] levelNumberDrawables = new int[]{
            R.drawable.bg_number_1, R.drawable.bg_number_2,
            R.drawable.bg_number_3, R.drawable.bg_number_4,
            R.drawable.bg_number_5, R.drawable.bg_number_6,
            R.drawable.bg_number_7, R.drawable.bg_number_8,
            R.drawable.bg_number_9, R.drawable.bg_number_10,
            R.drawable.bg_number_11, R.drawable.bg_number_12,
    };

    /**
     * The key "extra_level_result" must match the key onViewCreated reads back; creating the
     * fragment any other way leaves getArguments() without the model.
     */
    public static LevelResultUpgradeFragment newInstance(LevelResultModel levelResult) {
        LevelResultUpgradeFragment fragment = new LevelResultUpgradeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_level_result", levelResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_level_result_upgrade, container, false
        );
        View fragmentView = binding.getRoot();
        // When the switch is on for this fragment, the view returned is whatever the dispatcher
        // hands back in place of the bound root.
        if (ThanosSwitch.INSTANCE.isEnabled(this)) {
            fragmentView = ThanosFragmentDispatcher.INSTANCE.onFragmentCreateView(this, ThanosConfig.INSTANCE.currentTime(), thanos_random_page_id_fragment_sakurajiang, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUmsContext("lt", "level_upgrade");
        // The cast requires the layout root to be a ViewGroup. It is assigned before the null
        // check below, so onDetach always has a container to scan, even when no shards were added.
        shatterContainer = (ViewGroup) view;

        LevelResultModel levelResult = getArguments().getParcelable("extra_level_result");
        // A missing model logs and returns before binding or adding shards, so the page stays
        // unbound and no animations start.
        if (levelResult == null) {
            RoadmapLogger.Logger("LevelResultUpgradeFragment", "LevelResultUpgradeFragment levelResult is null");
            return;
        }

        int nextLevel = levelResult.nextLevel;
        // Example: level 3 with nextLevel 9 gives nextLevel 7 and currentLevel 3. The image is
        // then levelNumberDrawables[6] (bg_number_7), and isMaxLevel is false.
        nextLevel = nextLevel >= 7 ? 7 : nextLevel;
        int currentLevel = levelResult.level;
        currentLevel = currentLevel >= 7 ? 7 : currentLevel;

        binding.setNextLevel(nextLevel);
        binding.setIsMaxLevel(currentLevel == 7);
        // Only at the cap (currentLevel 7) is the current level shown. Otherwise the level reached
        // is shown, e.g. level 3 → next 4 → index 3 → bg_number_4.
        if (currentLevel == 7) {
            binding.levelImage.setImageResource(levelNumberDrawables[currentLevel - 1]);
        } else {
            binding.levelImage.setImageResource(levelNumberDrawables[nextLevel - 1]);
        }

        // The click handler casts the host activity, so this fragment only works inside a
        // LevelResultActivity.
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LevelResultActivity) getActivity()).showNextPage();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        initShatterViews();
    }

    private void initShatterViews() {
        // Each shard is inserted at index 0, ahead of the existing children, so the shards are
        // drawn before the layout's own views and sit behind them. init(true) is used only for
        // this first setup; later restarts call init(false).
        for (int i = 0; i < 25; i++) {
            ShatterView shatterView = new ShatterView(getContext());
            shatterView.init(true);
            shatterContainer.addView(shatterView, 0);
            startShatterAnimation(shatterView);
        }
    }

    /**
     * The AnimatorSet is kept in the view's tag so each restart can cancel the previous one and
     * onDetach can find it.
     */
    private void startShatterAnimation(ShatterView shatterView) {
        // The start and end positions and the duration are read fresh on every call, so after
        // init(false) each loop follows the shard's new path.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(shatterView, "translationX", shatterView.startX, shatterView.endX);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(shatterView, "translationY", shatterView.startY, shatterView.endY);
        AnimatorSet animatorSet;
        // A set already in the tag loses its listeners before it is cancelled. Android's cancel()
        // fires onAnimationEnd, which would otherwise start another loop from inside this call.
        if (shatterView.getTag() != null) {
            animatorSet = (AnimatorSet) shatterView.getTag();
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
        } else {
            animatorSet = new AnimatorSet();
        }

        animatorSet.playTogether(xAnim, yAnim);
        animatorSet.setDuration(shatterView.duration);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // restart the shard from a new position so the effect loops
                shatterView.init(false);
                // Each restart happens from the previous set's end callback rather than by nesting
                // inside the running call, so the stack does not grow across loops.
                startShatterAnimation(shatterView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The tag is set before start so that a later restart or onDetach always finds the set
        // that is currently running.
        shatterView.setTag(animatorSet);
        animatorSet.start();
    }

    @Override
    public void onDetach() {
        // Listeners are removed before cancel() here too, because cancel fires onAnimationEnd and
        // would restart the shard after detach. The instanceof test already rules out null, and it
        // skips the layout's own children, which carry no AnimatorSet tag.
        for (int i = 0; i < shatterContainer.getChildCount(); i++) {
            View child = shatterContainer.getChildAt(i);
            if (child.getTag() != null && child.getTag() instanceof AnimatorSet) {
                AnimatorSet animator = (AnimatorSet) child.getTag();
                animator.removeAllListeners();
                animator.cancel();
            }
        }
        super.onDetach();
    }
}

/*
 * Shown when a level's lessons are all finished but its level test is still locked. It titles the
 * page with the one-based level number and offers two actions. "Unlock with coins" opens a dialog;
 * on an unlock of type 2 it opens FinishAllLessonActivity, and on any other type it only logs an
 * error. "Continue" opens UnitSwitchActivity and finishes the host. newInstance must set the level
 * id and index before onCreateView, which uses them for analytics and the title.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.FinishAllLessonActivity;
import com.liulishuo.overlord.corecourse.activity.UnitSwitchActivity;
import com.liulishuo.overlord.corecourse.contract.LessonResultActivityContract;
import com.liulishuo.overlord.corecourse.dialog.UnlockWithCoinsDialog;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class LevelTestLockFragment extends HandlerFragment {
    private TextView lockTitleTv;

    private String levelId;
    private int levelIndex;

    public static LevelTestLockFragment newInstance(String levelId, int levelIndex) {
        LevelTestLockFragment fragment = new LevelTestLockFragment();
        fragment.levelId = levelId;
        fragment.levelIndex = levelIndex;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the analytics context, carrying level_id, before any view exists, so the
        // doUmsAction calls from the click handlers run within that context.
        initUmsContext("cc", "cc_finish_all_lessons_in_level", new Pair<>("level_id", this.levelId));

        final View rootView = inflater.inflate(CourseResources.LayoutRes2.fragment_level_test_lock, container, false);

        bindViews(rootView);
        populateViews();
        return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, rootView) : rootView;
    }

    private void bindViews(View rootView) {
        lockTitleTv = rootView.findViewById(CourseResources.IdRes2.level_test_lock_title_tv);
        rootView.findViewById(CourseResources.IdRes2.unlock_with_coins_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelTestLockFragment.this.doUmsAction("click_unlock_with_coins");
                UnlockWithCoinsDialog dialog = UnlockWithCoinsDialog.newInstance("lesson_result");
                dialog.setCallback(new UnlockWithCoinsDialog.UnlockCoinsCallback() {
                    @Override
                    public void onUnlocked(CoinsUnlockingModel model) {
                        // The log text treats type 2 as a level-test unlock. Any other type is
                        // logged and no navigation happens.
                        if (model.unlockingType != 2) {
                            CoreCourseLogger.logError(LevelTestLockFragment.class, "[unlockWithCoins], expect levelTest, but unlocked unit, %s", model);
                        } else {
                            LevelTestLockFragment.this.navigateToFinishAll(model);
                        }
                    }
                });
                // Uses the child fragment manager so the dialog belongs to this fragment. No tag
                // is given.
                dialog.show(LevelTestLockFragment.this.getChildFragmentManager(), (String)null);
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        rootView.findViewById(CourseResources.IdRes2.continue_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelTestLockFragment.this.doUmsAction("click_next");
                LevelTestLockFragment.this.navigateToUnitSwitch();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    private void populateViews() {
        // The title shows levelIndex + 1, so index 0 is displayed as level 1.
        String levelTitle = String.format(getString(CourseResources.StringRes2.level_test_lock_level_title), this.levelIndex + 1);
        this.lockTitleTv.setText(levelTitle);
    }

    private void navigateToUnitSwitch() {
        Intent intent = new Intent(this.activity, UnitSwitchActivity.class);
        // Passes the raw index, not the one-based number shown in the title.
        intent.putExtra("level_index", this.levelIndex);
        this.startActivity(intent);
        // Finishes the host after starting the next screen, so back navigation does not return
        // here.
        this.activity.finish();
    }

    private void navigateToFinishAll(CoinsUnlockingModel model) {
        Intent intent = new Intent(this.getActivity(), FinishAllLessonActivity.class);
        intent.putExtra("level_id", model.levelTest.id);
        // The index comes from the unlocked level test in the model, not from this fragment's own
        // levelIndex.
        intent.putExtra("level_index", model.levelTest.getIndex());
        intent.putExtra("level_test_status", 3);
        // Sends the enum's ordinal, so the receiver must map it back by position. Reordering
        // NextStep would change the meaning.
        intent.putExtra("next_step_after_finish_level", LessonResultActivityContract.NextStep.FIRST_FINISH_LEVEL_AND_UNLOCK_LEVEL_TEST.ordinal());
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(67108864);
        this.startActivity(intent);
    }
}

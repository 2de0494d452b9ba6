/*
 * Shows whether a level result meets the user's study goal, choosing an image, a title and usually
 * a subtitle. newInstance stores the LevelResultModel in the arguments under "extra_level_result".
 * onCreateView inflates the layout, passing it through ThanosFragmentDispatcher when the Thanos
 * switch is on. onViewCreated binds the model, stops early if it is null, and otherwise picks one
 * of four outcomes. The outcomes are checked in a fixed order: level 7 first, then a next level of
 * 7 or more, then a next level at or above the target, then the rest.
 */
package com.liulishuo.lingodarwin.roadmap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.roadmap.R;
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger;
import com.liulishuo.lingodarwin.roadmap.databinding.LevelResultTargetBinding;
import com.liulishuo.lingodarwin.roadmap.model.LevelResultModel;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class LevelResultTargetFragment extends BaseFragment {

    /**
     * Keeps the model read from the arguments in onViewCreated. It is null before that call or
     * when the arguments hold no model.
     */
    private LevelResultModel result;

    private LevelResultTargetBinding binding;

    public static LevelResultTargetFragment newInstance(LevelResultModel result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_level_result", result);
        LevelResultTargetFragment fragment = new LevelResultTargetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        boolean isInThanos = ThanosSwitch.INSTANCE.isEnabled(this);
        if (isInThanos) {
            view = inflater.inflate(R.layout.fragment_level_result_target, container, false);
            view = ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.currentConfig(), thanos_random_page_id_fragment_sakurajiang, view);
        } else {
            return inflater.inflate(R.layout.fragment_level_result_target, container, false);
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        result = getArguments().getParcelable("extra_level_result");
        binding = DataBindingUtil.bind(view);
        // The model is set on the binding before the null check, so a null model still reaches the
        // layout.
        binding.setModel(result);
        // A null model is logged and leaves the image, title and subtitle at their layout
        // defaults.
        if (result == null) {
            RoadmapLogger.log("LevelResultTargetFragment", "level result is null");
            return;
        }
        // The array is indexed by target level minus 1, so it needs at least 7 entries for the
        // clamped level. A target level below 1 would give a negative index and throw.
        String[] levelBriefs = getResources().getStringArray(R.array.level_brief_descriptions);
        // Clamps the target to 7 for the subtitle and the array lookup only. For example, a target
        // of 9 becomes 7 and reads levelBriefs[6]. The third branch still compares against the
        // unclamped target.
        int targetLevel = result.studyGoal.targetLevel > 7 ? 7 : result.studyGoal.targetLevel;
        // At level 7 only the image and title change, and the subtitle stays as laid out. For the
        // later branches, take level 3 and next level 4. A target of 4 matches the third branch
        // and shows bg_summary2. A target of 5 falls through to bg_summary1.
        if (result.level == 7) {
            binding.summaryImage.setImageResource(R.drawable.bg_summary4);
            binding.titleText.setText(R.string.level_result_target_complete_highest_level);
        } else if (result.nextLevel >= 7) {
            binding.summaryImage.setImageResource(R.drawable.bg_summary3);
            binding.titleText.setText(R.string.level_result_target_reach_highest_level);
            binding.subtitleText.setText(getString(R.string.level_result_subtitle_your_target_level, targetLevel, result.studyGoal.targetLevelDescription, levelBriefs[targetLevel - 1]));
        } else if (result.nextLevel >= result.studyGoal.targetLevel) {
            binding.summaryImage.setImageResource(R.drawable.bg_summary2);
            binding.titleText.setText(R.string.level_result_target_reach_target_level);
            binding.subtitleText.setText(getString(R.string.level_result_subtitle_your_target_level, targetLevel, result.studyGoal.targetLevelDescription, levelBriefs[targetLevel - 1]));
        } else {
            binding.summaryImage.setImageResource(R.drawable.bg_summary1);
            binding.titleText.setText(R.string.level_result_target_not_reach_target_level);
            binding.subtitleText.setText(getString(R.string.level_result_subtitle_your_target_level, targetLevel, result.studyGoal.targetLevelDescription, levelBriefs[targetLevel - 1]));
        }
    }
}

/*
 * Shows a level result screen comparing the user's study time with the average and stating their
 * level. newInstance stores the LevelResultModel in the arguments under "extra_level_result".
 * onCreateView inflates the layout, and when the Thanos switch is on for this fragment it returns
 * the view that ThanosFragmentDispatcher hands back. onViewCreated reads the model back, binds the
 * view, and sets the level text. It then sizes the study time bar, so binding must exist before
 * bindData runs.
 */
package com.liulishuo.lingodarwin.roadmap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.R;
import com.liulishuo.lingodarwin.roadmap.databinding.LevelResultCompareBinding;
import com.liulishuo.lingodarwin.roadmap.model.LevelResultModel;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class LevelResultCompareFragment extends BaseFragment {

    private LevelResultCompareBinding binding;

    public static LevelResultCompareFragment newInstance(@NonNull LevelResultModel result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_level_result", result);
        LevelResultCompareFragment fragment = new LevelResultCompareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        boolean isInThanos = ThanosSwitch.INSTANCE.isEnabled(this);
        if (isInThanos) {
            view = inflater.inflate(R.layout.fragment_level_result_compare, container, false);
            // When the switch is on, the dispatcher's return value replaces the inflated view as
            // the fragment's root.
            view = ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.currentConfig(), thanos_random_page_id_fragment_sakurajiang, view);
        } else {
            // With the switch off, the inflated view is returned directly, skipping the
            // dispatcher.
            return inflater.inflate(R.layout.fragment_level_result_compare, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the fragment to have been built through newInstance with a non-null model. The
        // code below reads result.summary without checking it.
        LevelResultModel result = getArguments().getParcelable("extra_level_result");
        binding = DataBindingUtil.bind(view);
        bindData(result);

        // Scale the bar by the user's study time relative to the average; full height when above average or no average
        ViewGroup.LayoutParams params = binding.studyTimeBar.getLayoutParams();
        int height;
        // Checking the average for zero first keeps the division below from running with a zero
        // divisor. Equal times take the scaled branch and get exactly 100dp, 10dp shorter than the
        // above-average height. For example, with 100dp as 200px, a study time of 30 and an
        // average of 60 give 200 * 30 / 60 = 100px. A study time of 0 gives 0, which Math.max
        // raises to 1px. Multiplying before dividing keeps the integer result from collapsing to 0
        // for any time below the average.
        if (result.summary.usersAverageStudyTime == 0 || result.summary.studyTime > result.summary.usersAverageStudyTime) {
            height = DensityUtil.dip2px(getContext(), 110f);
        } else {
            height = Math.max(DensityUtil.dip2px(getContext(), 100f) * result.summary.studyTime / result.summary.usersAverageStudyTime, 1);
        }
        params.height = height;

        binding.studyTimeBar.setLayoutParams(params);
    }

    private void bindData(LevelResultModel result) {
        binding.setModel(result);

        // Level 7 takes the max-level string, filled with the level alone. Any other level uses
        // the upgrade string, filled with the current and next levels and their descriptions.
        if (result.level == 7) {
            binding.levelText.setText(getString(R.string.level_result_max_level, result.level));
        } else {
            binding.levelText.setText(getString(R.string.level_result_upgrade, result.level, result.levelDescription, result.nextLevel, result.nextLevelDescription));
        }
    }

}

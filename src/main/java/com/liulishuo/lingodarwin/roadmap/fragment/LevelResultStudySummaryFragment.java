/*
 * Shows the study summary of a level result by handing the LevelResultModel to a data-binding
 * layout. newInstance stores the model in the arguments under "extra_level_result", and
 * onViewCreated reads it back and sets it on the binding. When the Thanos switch is on, the view
 * returned comes from ThanosFragmentDispatcher rather than the inflated root.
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
import com.liulishuo.lingodarwin.roadmap.databinding.LevelResultStudySummaryBinding;
import com.liulishuo.lingodarwin.roadmap.model.LevelResultModel;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class LevelResultStudySummaryFragment extends BaseFragment {

    private LevelResultStudySummaryBinding binding;

    public static LevelResultStudySummaryFragment newInstance(LevelResultModel result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_level_result", result);
        LevelResultStudySummaryFragment fragment = new LevelResultStudySummaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is created at inflation so onViewCreated can reuse it without binding again.
        // Both branches start from the same root. In the Thanos branch the returned view may
        // differ from that root, while binding still refers to the inflated layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_level_result_study_summary, container, false);
        View view;
        boolean isInThanos = ThanosSwitch.INSTANCE.isEnabled(this);
        if (isInThanos) {
            view = binding.getRoot();
            view = ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.currentConfig(), thanos_random_page_id_fragment_sakurajiang, view);
        } else {
            view = binding.getRoot();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No null check here: a null model goes straight to setModel, and the layout receives
        // null.
        LevelResultModel result = getArguments().getParcelable("extra_level_result");
        binding.setModel(result);
    }
}

/*
 * End-of-warm-up screen whose title and two buttons get their texts in code. Start asks the
 * presenter of the hosting PTExerciseActivity for the next part from the server. Restart resets
 * the warm-up on the activity and then plays it again through the presenter. Both handlers log a
 * UMS action only when the host implements UmsActionHost, then report the click to the behavior
 * tracker.
 */
package com.liulishuo.lingodarwin.pt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.pt.R;
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class PTEndWarmUpFragment extends BaseFragment {
    public static PTEndWarmUpFragment newInstance() {
        return new PTEndWarmUpFragment();
    }

    private TextView startButton;
    private TextView restartButton;
    private TextView titleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pt_end_warm_up, container, false);
        startButton = root.findViewById(R.id.btn_1);
        restartButton = root.findViewById(R.id.btn_2);
        titleText = root.findViewById(R.id.title_tv);

        // The three views must be looked up before this call, because initView dereferences each
        // of them.
        initView();

        // Same return path as the other PT fragments: the dispatcher's view when the switch covers
        // this fragment, else root.
        if (ThanosSwitch.INSTANCE.isFragment(this)) {
            return ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(
                    this,
                    ThanosConfig.INSTANCE.getMicroSecondTime(),
                    thanos_random_page_id_fragment_sakurajiang,
                    root
            );
        }

        return root;
    }

    private void initView() {
        // The title and button texts are set here, overriding whatever the layout gives them.
        titleText.setText(R.string.pt_end_warm_up);
        startButton.setText(R.string.pt_start);
        restartButton.setText(R.string.pt_restart_warm_up);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the host lacks UmsActionHost, only the logging is skipped; the
                // PTExerciseActivity cast below still requires that type.
                if (getActivity() instanceof UmsActionHost) {
                    ((UmsActionHost) getActivity()).doUmsAction("click_ready_for_test");
                }
                ((PTExerciseActivity) getActivity()).getPresenter().requestNextPartFromServer();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });


        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's resetWarmUp runs before the presenter's onWarmUpOrNext, so the
                // reset happens before the warm-up is started again.
                if (getActivity() instanceof UmsActionHost) {
                    ((UmsActionHost) getActivity()).doUmsAction("redo_warmup");
                }
                ((PTExerciseActivity) getActivity()).resetWarmUp();
                ((PTExerciseActivity) getActivity()).getPresenter().onWarmUpOrNext();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }
}

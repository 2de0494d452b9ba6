/*
 * Screen shown when a media warm-up ends, with two buttons that both call the presenter of the
 * hosting PTExerciseActivity. Continue asks the presenter for the next part from the server. Retry
 * runs the warm-up again through onWarmUpOrNext, without calling the activity's resetWarmUp the
 * way PTEndWarmUpFragment does. Each click first logs a UMS action on the fragment itself, then
 * calls the presenter, then reports the click to the behavior tracker.
 */
package com.liulishuo.lingodarwin.pt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.pt.R;
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class PTEndMediaWarmUpFragment extends BaseFragment {
    public static PTEndMediaWarmUpFragment newInstance() {
        return new PTEndMediaWarmUpFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pt_end_media_warmup, container, false);

        // The host must be a PTExerciseActivity, or this cast throws ClassCastException on the
        // click.
        root.findViewById(R.id.continue_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The UMS action is logged before the presenter call, so it is recorded even if
                // the request that follows fails.
                doUmsAction("click_ready_for_test");
                ((PTExerciseActivity) getActivity()).getPresenter().requestNextPartFromServer();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        root.findViewById(R.id.retry_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("redo_warmup");
                ((PTExerciseActivity) getActivity()).getPresenter().onWarmUpOrNext();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        // When the switch covers this fragment, the view returned is whatever the dispatcher's
        // notifyViewCreated gives back, wrapping root; otherwise root is returned directly.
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
}

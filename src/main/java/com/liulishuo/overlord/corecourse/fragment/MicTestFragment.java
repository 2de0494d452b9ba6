/*
 * Microphone check step of the placement test. Tapping the record view toggles the state. Starting
 * plays audio step 5 and only then starts the circle animation and the recorder. Stopping plays
 * the new recording back, reveals the continue button and plays step 6. A 30-second timeout posted
 * on the record view stops recording on its own. Continue pushes a true BooleanFlags into the
 * placement test manager's activity requests. onCreateView creates the spring system, recorder and
 * media controller, and onDestroy stops and releases them.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.PTActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.pt.BooleanFlags;
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager;
import com.liulishuo.overlord.corecourse.util.AnimationHelper;
import com.liulishuo.overlord.corecourse.util.AudioRecorder;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class MicTestFragment extends HandlerFragment {

    public SpringSystem springSystem;
    /**
     * Handle returned by startRecordCircleAnimation and passed back to recycleCircleViews on stop;
     * null before the first start.
     */
    private Object recordHandle;

    private View recordView;
    private View continueView;
    private TextView tipView;

    private AudioRecorder recorder;
    private MediaController mediaController;

    public static MicTestFragment newInstance() {
        return new MicTestFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmsContext("pt", "pt_mictest");
    }

    /**
     * A single shared instance, so removeCallbacks can cancel exactly the timeout that startRecord
     * posted.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    private void stopRecord() {
        CoreCourseLogger.logWarn(this, "dz[stopRecord]");
        // Before onCreateView has run, stopRecord does nothing.
        if (recordView == null) {
            return;
        }
        // Cancels the pending timeout so a manual stop is not followed by a second stop when the
        // 30 seconds end.
        recordView.removeCallbacks(stopRunnable);
        AnimationHelper.recycleCircleViews(recordHandle);
        // The file path returned by the recorder is loaded for immediate playback of the take.
        String recordFile = recorder.stopRecording();
        mediaController.setData(recordFile);
        mediaController.start();

        continueView.setVisibility(View.VISIBLE);
        tipView.setText(CourseResources.StringRes2.in_case_microphone_not_well);

        // A null runnable means nothing follows the step 6 audio.
        showStep(6, null);
    }

    public void startRecord() {
        CoreCourseLogger.logWarn(this, "dz[startRecord]");
        tipView.setText(CourseResources.StringRes2.test_microphone_steps);
        // 30 * 1000 = 30000 ms, the longest a recording can run before stopRunnable fires.
        recordView.postDelayed(stopRunnable, 30 * 1000);
        // Stops playback of any earlier take before a new recording begins.
        mediaController.stop();

        // Animation and recording begin only when the activity runs this runnable after the step 5
        // audio. If showStep skips the call, recording never starts.
        showStep(5, new Runnable() {
            @Override
            public void run() {
                recordHandle = AnimationHelper.startRecordCircleAnimation(recordView, springSystem);
                recorder.start();
            }
        });
    }

    public void showStep(int index, Runnable runnable) {
        // Skipped when the activity is null, finishing or not a PTActivity; the runnable is then
        // never run.
        if (activity != null && !activity.isFinishing() && activity instanceof PTActivity) {
            ((PTActivity) activity).playAudioEffect(index, runnable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View resultView = inflater.inflate(CourseResources.LayoutRes2.cc_fragment_pt_record_test, container, false);

        springSystem = SpringSystem.create();
        recorder = new AudioRecorder();
        mediaController = new MediaController(getActivity());

        recordView = resultView.findViewById(CourseResources.IdRes2.record_view);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recorder.isRecording()) {
                    stopRecord();
                } else {
                    startRecord();
                }
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        continueView = resultView.findViewById(CourseResources.IdRes2.continue_tv);
        // Hidden until the first stopRecord makes it visible.
        continueView.setVisibility(View.INVISIBLE);
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("pt_hear_clearly");

                if (activity instanceof PTActivity) {
                    PlacementTestManager manager = ((PTActivity) activity).getPtManager();
                    // With no activity manager, the tap only logs and reports the click.
                    if (manager != null) {
                        manager.getActivityRequests().onNext(new BooleanFlags(true));
                    }
                }
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        tipView = resultView.findViewById(CourseResources.IdRes2.tv_record_tip);

        return ThanosSwitch.INSTANCE.isFragment(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, resultView)
                : resultView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is null-checked because onDestroy can run without onCreateView having
        // created it.
        if (springSystem != null) {
            for (com.facebook.rebound.Spring spring : springSystem.getAllSprings()){
                spring.destroy();
            }
        }
        if (recordView != null) {
            // Cancels a pending auto-stop so it cannot fire after the fragment is destroyed.
            recordView.removeCallbacks(stopRunnable);
        }
        if (mediaController != null) {
            mediaController.stop();
            mediaController.release();
        }
        if (recorder != null) {
            recorder.release();
        }
    }
}

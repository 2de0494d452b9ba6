/*
 * Shows the placement-test entry screen, or plays a warm-up transition when the warm-up has not
 * been done yet. onCreateView makes that choice from afterWarmup and a stored warm-up flag. Each
 * path that moves on posts a BooleanFlags request to the PlacementTestManager of a host
 * PTActivity. The end of the transition and the restart button post the same request, and the
 * start button posts a different one. newInstance sets the fields directly, and onCreate uses
 * afterWarmup to choose the UMS page name.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.PTActivity;
import com.liulishuo.overlord.corecourse.dialog.TransitionBuilder;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.pt.BooleanFlags;
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class PtEnterFragment extends HandlerFragment {
    /**
     * True when this screen follows a warm-up; it selects the UMS page name and the title, and it
     * prevents the warm-up branch in onCreateView.
     */
    private boolean afterWarmup = false;
    /**
     * Used here only in the log line written when the test is started.
     */
    private int chancesLeft;

    private TextView startBtn;
    private TextView restartBtn;
    private TextView titleTv;

    /**
     * The values are written to fields, not to a Bundle, so they exist only on this instance.
     */
    public static PtEnterFragment newInstance(boolean afterWarmUp, int chancesLeft) {
        PtEnterFragment fragment = new PtEnterFragment();
        fragment.afterWarmup = afterWarmUp;
        fragment.chancesLeft = chancesLeft;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (afterWarmup) {
            // part_index is "0" on both branches; only the page name differs.
            initUmsContext("pt", "pt_warmup_after",
                    new Pair<>("part_index", Integer.toString(0)));
        } else {
            initUmsContext("pt", "pt_warmup_before",
                    new Pair<>("part_index", Integer.toString(0)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A warm-up is needed only before any warm-up and while the stored flag is true. A missing
        // key reads as true, so the first entry plays the warm-up.
        boolean needWarmup = false;
        if (!afterWarmup && KeyValueStorage.INSTANCE.getBoolean(
                "key.cc.sp.pt.need.warmup", true)) {
            needWarmup = true;
        }

        if (needWarmup) {
            // In the warm-up branch this fragment inflates no layout: the transition shows
            // instead, and the Thanos dispatcher receives a null view, or null is returned
            // directly.
            playEnterAnimation();
            return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE
                    .notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(),
                            thanos_random_page_id_fragment_sakurajiang, null) : null;
        } else {
            // Reaching the entry screen clears the warm-up flag so later entries skip the
            // transition, and it resets the resume-dialog flag.
            KeyValueStorage.INSTANCE.putBoolean("key.cc.sp.pt.need.warmup", false);
            KeyValueStorage.INSTANCE.putBoolean("key.cc.has.toasted.resume.dialog", false);
            View view = inflater.inflate(CourseResources.LayoutRes2.fragment_pt_enter, container, false);

            startBtn = view.findViewById(CourseResources.IdRes2.btn_1);
            restartBtn = view.findViewById(CourseResources.IdRes2.btn_2);
            titleTv = view.findViewById(CourseResources.IdRes2.title_tv);
            view.findViewById(CourseResources.IdRes2.view_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    BehaviorTracker.INSTANCE.trackClick(v);
                }
            });
            // initView needs the three views found above.
            initView();
            return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE
                    .notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(),
                            thanos_random_page_id_fragment_sakurajiang, view) : (View) view;
        }
    }

    private void playEnterAnimation() {
        // When the transition's animation ends, it posts the same request as the restart button.
        TransitionBuilder.create(activity, -1)
                .setOnAnimationEndListener(new TransitionBuilder.TransitionEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        emitFinish();
                    }
                })
                .setCloseButtonVisible(true)
                .setOnCloseListener(new TransitionBuilder.TransitionDoneListener() {
                    @Override
                    public void onClose() {
                        // Closing the transition asks for confirmation. Positive finishes the
                        // activity; negative calls this method again, which builds and shows a new
                        // transition.
                        FullAlertDialog.create(getContext())
                                .setTitleRes(CourseResources.StringRes2.cc_pt_warm_up_exit_dialog_title)
                                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                                    @Override
                                    public boolean onClick(boolean isPositiveBtn, View v) {
                                        if (isPositiveBtn) {
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        } else {
                                            playEnterAnimation();
                                        }
                                        return false;
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    private void initView() {
        if (afterWarmup) {
            titleTv.setText(CourseResources.StringRes2.end_warm_up);
        } else {
            titleTv.setText(CourseResources.StringRes2.pt_welcome_back);
        }
        startBtn.setText(CourseResources.StringRes2.start);
        restartBtn.setText(CourseResources.StringRes2.restart_warm_up);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_ready_for_test");
                // Navigation is hidden and back is disabled before the test starts; the restart
                // button sets the same flags.
                LessonStateFlags.hideNavigation = true;
                LessonStateFlags.disableBack = true;
                CoreCourseLogger.logWarn(PtEnterFragment.this, "click enter pt chance left:%d", chancesLeft);
                emitStartTest();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });
        restartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_afterwarmup_redo");
                LessonStateFlags.hideNavigation = true;
                LessonStateFlags.disableBack = true;
                emitFinish();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });
    }

    /**
     * Returns null when the host is not a PTActivity; emitFinish and emitStartTest then post
     * nothing.
     */
    private PlacementTestManager getPtController() {
        if (activity instanceof PTActivity) {
            return ((PTActivity) activity).getPtManager();
        }

        return null;
    }

    private void emitFinish() {
        PlacementTestManager ptController = getPtController();
        if (ptController != null) {
            // Uses the single-flag form, the same request PtWarmupEndFragment's retry button
            // sends.
            ptController.getActivityRequests().onNext(new BooleanFlags(true));
        }
    }

    private void emitStartTest() {
        PlacementTestManager ptController = getPtController();
        if (ptController != null) {
            // The two-argument form starts the test and differs from emitFinish's request.
            ptController.getActivityRequests().onNext(new BooleanFlags(false, true));
        }
    }
}

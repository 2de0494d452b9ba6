/*
 * Shows the screen that follows the media warm-up, with a continue choice and a retry choice. Each
 * choice sets the lesson flags, records a UMS action, and posts a BooleanFlags request to the host
 * PTActivity's PlacementTestManager. Continue posts the no-argument form. Retry posts
 * BooleanFlags(true), the same request PtEnterFragment's restart button sends.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.PTActivity;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.mgr.LessonStateFlags;
import com.liulishuo.overlord.corecourse.pt.BooleanFlags;
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class PtWarmupEndFragment extends HandlerFragment {
    public static PtWarmupEndFragment newInstance() {
        return new PtWarmupEndFragment();
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same page name as PtEnterFragment after a warm-up, but with part_index "2" instead of
        // "0".
        initUmsContext("pt", "pt_warmup_after",
                new Pair<>("part_index", Integer.toString(2)));
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(CourseResources.LayoutRes2.cc_fragment_pt_end_media_warmup, container, false);
        view.findViewById(CourseResources.IdRes2.continue_tv).setOnClickListener(v -> {
            LessonStateFlags.disableBack = true;
            LessonStateFlags.hideNavigation = true;
            doUmsAction("click_ready_for_test");
            getPtController().getActivityRequests().onNext(new BooleanFlags());
            BehaviorTracker.INSTANCE.trackClick(v);
        });
        view.findViewById(CourseResources.IdRes2.retry_tv).setOnClickListener(v -> {
            LessonStateFlags.disableBack = true;
            LessonStateFlags.hideNavigation = true;
            doUmsAction("click_afterwarmup_redo");
            getPtController().getActivityRequests().onNext(new BooleanFlags(true));
            BehaviorTracker.INSTANCE.trackClick(v);
        });

        return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE
                .notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(),
                        thanos_random_page_id_fragment_sakurajiang, view) : (View) view;
    }

    /**
     * Returns the manager only when hosted by a PTActivity, otherwise null.
     */
    public PlacementTestManager getPtController() {
        if (activity instanceof PTActivity) {
            return ((PTActivity) activity).getPtManager();
        }
        return null;
    }
}

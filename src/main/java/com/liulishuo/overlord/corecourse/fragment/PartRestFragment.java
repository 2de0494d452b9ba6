/*
 * Rest screen shown after a placement test part. The part number from newInstance picks the
 * headings: parts 1 and 2 get their own texts, and any other value hides the status text. The part
 * is also tagged on the UMS context and stored under a key each time the view is created. Quit
 * finishes the host activity. Continue disables itself and then either shows the ready fragment
 * during warm-up or pushes an ActivityGroup into the manager's download requests.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.PTActivity;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.pt.ActivityGroup;
import com.liulishuo.overlord.corecourse.pt.PlacementTestManager;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class PartRestFragment extends HandlerFragment {

    /**
     * Held only in a field, not in arguments, so it is 0 in any instance not built by newInstance.
     */
    private int part;
    private View stopView;
    private TextView continueView;
    private TextView statusView;
    private TextView partTextView;

    public static PartRestFragment newInstance(int part) {
        PartRestFragment fragment = new PartRestFragment();
        fragment.part = part;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmsContext("pt", "pt_part_completed", new Pair<>("part_index", Integer.toString(part)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Written again each time the view is created, before inflation.
        KeyValueStorage.INSTANCE.putInt("key.cc.break.part.number", part);

        View rootView = inflater.inflate(CourseResources.LayoutRes2.cc_fragment_pt_rest, container, false);
        stopView = rootView.findViewById(CourseResources.IdRes2.stop_view);
        continueView = rootView.findViewById(CourseResources.IdRes2.continue_tv);
        statusView = rootView.findViewById(CourseResources.IdRes2.status_tv);
        partTextView = rootView.findViewById(CourseResources.IdRes2.part_tv);

        initView();
        return ThanosSwitch.INSTANCE.isFragment(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, rootView)
                : rootView;
    }

    private void initView() {
        if (part == 1) {
            partTextView.setText(CourseResources.StringRes2.cc_pt_basic_test_completed);
            statusView.setText(CourseResources.StringRes2.cc_pt_part_result_content);
        } else if (part == 2) {
            partTextView.setText(CourseResources.StringRes2.cc_pt_advanced_test_completed);
            statusView.setText(CourseResources.StringRes2.cc_pt_part_result_content_part_2);
        } else {
            // Any other part, such as 3, keeps partTextView's layout text and hides the status
            // line.
            statusView.setVisibility(View.INVISIBLE);
        }

        stopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("pt_partcompleted_quit");
                getActivity().finish();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps cannot send a second request; nothing in this
                // class enables it again.
                continueView.setEnabled(false);
                doUmsAction("pt_partcompleted_next");
                PlacementTestManager manager = getPtController();
                if (manager != null) {
                    // A non-null manager implies the activity is a PTActivity, since
                    // getPtController returns null otherwise.
                    if (manager.isWarmUp()) {
                        ((PTActivity) activity).showReadyFragment();
                    } else {
                        // Sends the manager's activities, or an empty set, along with the preload
                        // assets zip URL.
                        manager.getDownloadRequests().onNext(new ActivityGroup(manager.getActivitiesOrEmpty(), manager.getPreloadAssetsZipUrl()));
                    }
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }


    private PlacementTestManager getPtController() {
        if (activity instanceof PTActivity) {
            return ((PTActivity) activity).getPtManager();
        }
        return null;
    }
}

/*
 * Shows the second page of the reach-target sequence, where the learner either confirms or is
 * invited to set a new study goal. The reachedTarget flag given to newInstance picks the
 * description text, whether the close icon is visible, and what the bottom button does. Listeners
 * are attached in onStart, so they are rebuilt each time the fragment starts. Every exit path goes
 * through the owning ReachTargetActivity, either by finishing it or by launching
 * ModifyStudyTargetActivity from it.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.ModifyStudyTargetActivity;
import com.liulishuo.overlord.corecourse.activity.ReachTargetActivity;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class ReachTargetSecondFragment extends HandlerFragment {

    private ReachTargetActivity reachTargetActivity;
    private long reachTime = 0L;
    private int targetLevel = 0;
    private TextView bottomTv;
    private boolean reachedTarget = false;
    private TextView descTv;
    private ImageView outIv;

    /**
     * The int reachTime is widened into the long field, and it is later substituted into the
     * description format string.
     */
    public static ReachTargetSecondFragment newInstance(ReachTargetActivity activity, int targetLevel, boolean reachedTarget, int reachTime) {
        ReachTargetSecondFragment fragment = new ReachTargetSecondFragment();
        fragment.reachTargetActivity = activity;
        fragment.targetLevel = targetLevel;
        fragment.reachedTarget = reachedTarget;
        fragment.reachTime = reachTime;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View mView = inflater.inflate(
                CourseResources.layout.fragment_reach_target_second,
                container,
                false);
        bindViews(mView);
        // When the tracking switch covers this fragment, the dispatcher's returned view is used
        // instead of the inflated layout.
        return ThanosSwitch.INSTANCE.isFragment(this) ?
                ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, mView) :
                mView;
    }

    private void bindViews(final View mView) {
        outIv =
                mView.findViewById(CourseResources.id.out_iv);
        descTv =
                mView.findViewById(CourseResources.id.desc_tv);
        bottomTv =
                mView.findViewById(CourseResources.id.bottom_tv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Declining from the close icon logs set_new_goal with is_set=false and then finishes the
        // host activity. setBottomButton hides this icon when the target was reached.
        outIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reachTargetActivity.doUmsAction("set_new_goal", new Pair<>("is_set", "false"));
                reachTargetActivity.finish();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        setDescText();
        setBottomButton();
    }

    private void setDescText() {
        // reachedTarget picks the text: true uses desc_3, false uses desc_2. Both receive
        // reachTime as their single argument.
        String description =
                String.format(getString(reachedTarget ?
                                CourseResources.string.reach_target_level_desc_3 :
                                CourseResources.string.reach_target_level_desc_2),
                        reachTime);
        descTv.setText(HtmlUtils.fromHtml(description));
    }

    private void setBottomButton() {
        // With the target reached, the only way out is a confirm button that finishes the
        // activity. The close icon is made invisible but still takes up its layout space.
        if (reachedTarget) {
            outIv.setVisibility(View.INVISIBLE);
            bottomTv.setText(CourseResources.string.confirm);
            bottomTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reachTargetActivity.finish();
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        } else {
            outIv.setVisibility(View.VISIBLE);
            bottomTv.setText(CourseResources.string.reach_target_level_set_new_goal);
            bottomTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This logs is_set=true, then opens the goal editor from the host activity,
                    // passing targetLevel for both level arguments along with 1.
                    reachTargetActivity.doUmsAction("set_new_goal", new Pair<>("is_set", "true"));
                    ModifyStudyTargetActivity.startForResult(reachTargetActivity,
                            targetLevel,
                            targetLevel,
                            1);
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }
    }
}

/*
 * Plays the first page of the reach-target sequence: it shows which level was reached and on what
 * date, then animates the title and content in. After a 1400 ms delay, the title starts 1.4 times
 * larger and 120 dp lower and fades in. When that fade ends, startSecondAnimation scales and moves
 * the title back and fades in the content. Only when the content fade ends does the root view
 * become clickable, and a click asks the owning ReachTargetActivity for the next fragment. The
 * springs share the SpringSystem passed to newInstance.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.ReachTargetActivity;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import java.util.Calendar;

public class ReachTargetFirstFragment extends HandlerFragment {

    private ReachTargetActivity reachTargetActivity;
    private TextView clickTips;
    private LinearLayout contentLayout;
    private TextView descTv;
    private TextView titleTv;
    private SpringSystem springSystem;
    private View mView;
    private int targetLevel;
    private long reachTime;

    /**
     * Dependencies are written straight into fields rather than into arguments, so they are set
     * only when the fragment is built through this method. reachTime is in seconds and targetLevel
     * is 1-based; updateDesc relies on both.
     */
    public static ReachTargetFirstFragment newInstance(ReachTargetActivity activity, SpringSystem springSystem, int targetLevel, long reachTime) {
        ReachTargetFirstFragment fragment = new ReachTargetFirstFragment();
        fragment.springSystem = springSystem;
        fragment.reachTargetActivity = activity;
        fragment.targetLevel = targetLevel;
        fragment.reachTime = reachTime;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated root is also kept in the mView field by bindViews, because the final click
        // listener is attached to that root.
        View mView = inflater.inflate(
                CourseResources.layout.fragment_reach_target_first,
                container,
                false);
        bindViews(mView);
        View resultView = mView;
        // When the tracking switch covers this fragment, the view returned to the framework is
        // whatever the dispatcher hands back; otherwise it is the inflated layout itself.
        if (ThanosSwitch.INSTANCE.isFragment(this)) {
            resultView =
                    ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, mView);

        }
        return resultView;
    }

    private void bindViews(View mView) {
        this.mView = mView;
        titleTv =
                mView.findViewById(CourseResources.id.title_tv);
        contentLayout =
                mView.findViewById(CourseResources.id.content_layout);
        descTv =
                mView.findViewById(CourseResources.id.desc_tv);
        clickTips =
                mView.findViewById(CourseResources.id.click_tips);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateDesc();
        // The content stays fully transparent until startSecondAnimation fades it in. This runs on
        // every onStart, so a restarted fragment hides the content again before replaying the
        // animations.
        contentLayout.setAlpha(0);

        startTitleAnimation();
    }

    private void updateDesc() {
        Calendar instance = Calendar.getInstance();
        // reachTime holds seconds, and Calendar expects milliseconds. For example, 1000000000
        // becomes 1000000000000 ms.
        instance.setTimeInMillis(reachTime * 1000);
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads as 0 and is shown as 1.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DATE);

        StringBuilder builder = new StringBuilder();
        builder.append(String.format(getString(CourseResources.string.level_x), targetLevel));
        builder.append(" ");

        // The title array is indexed by targetLevel - 1. targetLevel must therefore lie between 1
        // and the array length; level 3 picks element 2.
        String level = this.activity.getResources()
                .getStringArray(CourseResources.array.pt_result_level_title)[targetLevel - 1];

        // The format string takes year, month, day and level title in that order, and its HTML
        // markup is rendered by fromHtml.
        String desp = String.format(getString(CourseResources.string.reach_target_level_desc_1), year, month, day, level);
        descTv.setText(HtmlUtils.fromHtml(desp));
    }

    private void startTitleAnimation() {
        titleTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check guards against the delayed runnable firing after the field was
                // cleared.
                if (titleTv != null) {
                    titleTv.setScaleX(1.4f);
                    titleTv.setScaleY(1.4f);

                    // Shift the title down before it fades in.
                    titleTv.setY(titleTv.getY() + DensityUtil.dp2px(reachTargetActivity, 120.0f));

                    AlphaAnimator.create(springSystem)
                            .setTargets(titleTv)
                            .startSpring(500, 60, 0)
                            .setOnEnd(new Runnable() {
                                @Override
                                public void run() {
                                    startSecondAnimation();
                                }
                            })
                            .setRestThreshold(0)
                            .animateToEnd();

                    titleTv.setVisibility(View.VISIBLE);
                }
            }
        }, 1400);
    }

    private void startSecondAnimation() {
        // The title is scaled back from the 1.4 it was set to before the fade, ending at its
        // normal size of 1.0.
        ScaleAnimator.create(springSystem)
                .setTargets(titleTv)
                .startSpring(500, 100, 0)
                .setRestThreshold(1.4f)
                .animateTo(1.0f);

        PositionAnimator.create(springSystem)
                .setOffsetY(DensityUtil.dp2px(reachTargetActivity, 120.0f))
                .setTargets(titleTv)
                .startSpring(500, 100, 0)
                .animateToEnd();

        // The content fade starts 300 ms late, so the title has begun settling before the body
        // appears.
        AlphaAnimator.create(springSystem)
                .setTargets(contentLayout)
                .startSpring(500, 80, 0)
                .setDelay(300)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        clickTips.setVisibility(View.VISIBLE);

                        mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reachTargetActivity.showNextFragment();
                                BehaviorTracker.INSTANCE.reportClick(v);
                            }
                        });
                    }
                })
                .setRestThreshold(0f)
                .animateToEnd();

        contentLayout.setVisibility(View.VISIBLE);
    }
}

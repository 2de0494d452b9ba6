/*
 * Places two spring-animated circles behind an anchor view and later tears them down.
 * startRecordCircleAnimation builds an inner and an outer RecordScaleCircleView in the anchor's
 * parent. Each circle grows from a small scale through ScaleAnimator and then starts its own
 * animate loop on the shared SpringSystem. The method returns the two-view array as an opaque
 * cookie. Passing that cookie to recycleCircleViews releases the views, detaches them and empties
 * the array, which the pending callbacks check before animating.
 */
package com.liulishuo.overlord.corecourse.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.wdget.RecordScaleCircleView;

import java.util.concurrent.TimeUnit;

public class AnimationHelper {
    /**
     * Any cookie that is not a RecordScaleCircleView array, including null, is ignored, so callers
     * may pass whatever startRecordCircleAnimation returned, or nothing.
     */
    public static void recycleCircleViews(Object cookie) {
        if (!(cookie instanceof RecordScaleCircleView[])) {
            return;
        }
        RecordScaleCircleView[] views = (RecordScaleCircleView[]) cookie;

        for (RecordScaleCircleView v : views) {
            if (v != null) {
                v.release2();
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
        }
        // Emptying both slots is what stops the onEnd callbacks and the delayed timer from
        // animating views that were already released. The array must have at least two slots, as
        // the one built by startRecordCircleAnimation does.
        views[0] = null;
        views[1] = null;
    }

    public static Object startRecordCircleAnimation(
            View anchorView, final com.facebook.rebound.SpringSystem updateRule) {
        // Shared with the end callbacks below: slot 0 holds the inner circle and slot 1 the outer
        // one. recycleCircleViews nulls these slots to cancel any animation still pending.
        final RecordScaleCircleView[] views = new RecordScaleCircleView[2];

        Context context = anchorView.getContext();
        RecordScaleCircleView v = new RecordScaleCircleView(context);

        // The inner circle is configured with 57.5 dp and 51.75 dp converted to pixels, plus the
        // inner-circle colour.
        v.configure(
                DensityUtil.dpToPx(context, 57.5f),
                DensityUtil.dpToPx(context, 51.75f),
                context.getResources().getColor(CourseResources.ColorRes2.record_bezier_inner_circle));

        v.setTargetView(anchorView);
        // Adding at child index 0 puts the circle first in the parent's drawing order, so it is
        // drawn beneath the anchor. The anchor's parent must be a ViewGroup, or the cast fails.
        views[0] = v;
        ((ViewGroup) anchorView.getParent()).addView(v,
                0,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starting at 10% scale gives the spring room to grow the circle to full size.
        v.setScaleX(0.1f);
        v.setScaleY(0.1f);
        ScaleAnimator.create(updateRule)
                .setTargets(v)
                .startSpring(500, 60, 0.0)
                .setRestThreshold(0.1f)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        // Once the inner circle's grow-in ends, it starts its own animation, but
                        // only if it has not been recycled in the meantime.
                        if (views != null && views[0] != null) {
                            views[0].animate(updateRule);
                        }
                    }
                })
                .animateToEnd();

        // The outer circle reuses the local variable; the inner one remains reachable through
        // views[0].
        v = new RecordScaleCircleView(context);
        v.configure(
                DensityUtil.dpToPx(context, 70f),
                DensityUtil.dpToPx(context, 59.5f),
                context.getResources().getColor(CourseResources.ColorRes2.record_bezier_outer_circle));
        v.setTargetView(anchorView);
        views[1] = v;

        ((ViewGroup) anchorView.getParent()).addView(v,
                0,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        v.setScaleX(0.1f);
        v.setScaleY(0.1f);

        // The outer circle's grow-in is held back by setDelay(50), so it starts after the inner
        // one.
        ScaleAnimator.create(updateRule)
                .setTargets(v)
                .setDelay(50)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        if (views[1] != null) {
                            // The outer circle waits a further 150 ms on an RxJava timer before
                            // animating. The slot is checked again inside onSuccess because
                            // recycling may happen during that wait.
                            io.reactivex.Single.timer(150, TimeUnit.MILLISECONDS)
                                    .subscribe(new ErrorHandlingSubscriber<Object>() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            if (views != null && views[1] != null) {
                                                views[1].animate(updateRule);
                                            }
                                        }
                                    });
                        }
                    }
                })
                .startSpring(500, 60, 0.0)
                .setRestThreshold(0.1f)
                .animateToEnd();

        // Callers must keep this array and pass it back to recycleCircleViews to release both
        // circles.
        return views;
    }
}

/*
 * Grows a radar series from zero up to its current values by rewriting the series' value list on
 * each animation frame and redrawing the view. The view is held weakly. A map keyed by series
 * keeps running animators so that isAnimating can answer, and entries are dropped when an
 * animation ends or the view is gone. Only ZOOM starts an animation.
 */
package com.liulishuo.overlord.corecourse.wdget.radarview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimUtil {

    public enum AnimType {
        ZOOM,
        ROTATE
    }

    /**
     * 用来描述View
     */
    private WeakReference<PTResultRadarView> viewRef;
    /**
     * 用来存储执行的动画
     */
    private HashMap<RadarSeries, ValueAnimator> animators;

    /**
     * 动画构造函数
     */
    public AnimUtil(PTResultRadarView view) {
        this.viewRef = new WeakReference<>(view);
        this.animators = new HashMap<>();
    }


    public void startAnimation(AnimType animType, int duration, RadarSeries series) {
        switch (animType) {
            case ZOOM:
                startZoomAnimation(duration, series);
                break;
            case ROTATE:
                break;
        }
    }

    public boolean isAnimating(RadarSeries series) {
        ValueAnimator valueAnimator = animators.get(series);
        return valueAnimator != null && valueAnimator.isStarted();
    }

    private void startZoomAnimation(int duration, final RadarSeries radarSeries) {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1.0f);

        // values is the series' own list and is changed in place, while initialValues keeps the
        // targets. For example, a target of 80 at fraction 0.5 is drawn as 40.
        final List<Float> values = radarSeries.getValues();
        final List<Float> initialValues = new ArrayList<>(values);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PTResultRadarView radarView = viewRef.get();
                if (radarView == null) {
                    // Once the view has been collected, the entry is dropped and each later frame
                    // returns without touching the values.
                    if (animators.containsKey(radarSeries)) {
                        animators.remove(radarSeries);
                    }
                    return;
                }

                // The animated value is the float fraction from 0 to 1, read back by parsing its
                // string form.
                float updateValue = Float.parseFloat(animation.getAnimatedValue().toString());
                for (int i = 0; i < values.size(); i++) {
                    values.set(i, initialValues.get(i) * updateValue);
                }
                radarView.invalidate();
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(radarSeries);
            }
        });

        va.setDuration(duration).start();
        // Stored after start(), and isAnimating checks isStarted(), so the series reports as
        // animating until onAnimationEnd removes it.
        animators.put(radarSeries, va);
    }
}

/*
 * Plays spring animations over the inflated children in index order, moving each child up by
 * mYOffset. Each child starts only when the previous child's second stage reaches the point where
 * it chains onward. One SpringSystem and one interval are shared by all the animations. The
 * callback is handed to AnimHelper only for the last child, and it is read when that child's
 * second stage starts, so it may be set any time before then.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class NumberCountDownView extends FrameLayout {

    /**
     * One spring system drives every child's animations.
     */
    private SpringSystem spring = SpringSystem.create();
    /**
     * The delay passed to the second stage of each child's animation, and its spring duration. It
     * defaults to 500 and can be changed with setIntervalMillisecond.
     */
    private int intervalMillisecond = 500;
    /**
     * Field initialisers run after the superclass constructor, so getContext() already returns the
     * constructor's context here. The value is 100 dp converted to pixels.
     */
    private final int mYOffset = DensityUtil.dpToPx(getContext(), 100.0F);
    private Runnable countDownCallback;

    public NumberCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public NumberCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LingoDarwinResources.LayoutRes2.view_number_count_down, this);
    }

    public void startCountDown() {
        // The chain starts at child 0, and later children are reached only through the callbacks
        // in animateChildAt.
        animateChildAt(0);
    }

    // Animates the child at index, then chains to the next one; the last child fires the callback.
    private void animateChildAt(final int index) {
        final View view = getChildAt(index);

        AnimHelper.springBounce(
                view,
                spring,
                0,
                new Runnable() {
                    @Override
                    public void run() {
                        // Checked when this stage runs, so it uses the child count at that moment
                        // rather than at the start of the count-down.
                        final boolean lastChild = (index == getChildCount() - 1);
                        AnimHelper.springBounce(
                                view,
                                spring,
                                intervalMillisecond,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!lastChild) {
                                            // Each child except the last starts the next child's
                                            // animation from here. This makes the children run one
                                            // after another rather than together.
                                            animateChildAt(index + 1);
                                        }
                                    }
                                },
                                lastChild ? countDownCallback : null);
                        AnimHelper.springTo(view, spring, 0, -mYOffset, intervalMillisecond);
                    }
                });
        // The first stage moves the view by -mYOffset, which is upward in screen coordinates.
        AnimHelper.springTo(view, spring, 0, -mYOffset);
    }

    public void setIntervalMillisecond(int intervalMillisecond) {
        this.intervalMillisecond = intervalMillisecond;
    }

    public void setCountDownCallback(Runnable countDownCallback) {
        this.countDownCallback = countDownCallback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

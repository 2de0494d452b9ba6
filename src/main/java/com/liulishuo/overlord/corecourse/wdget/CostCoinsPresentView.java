/*
 * Animates a coin cost as a "-N" label that fades in while moving by 36 dp, then fades out and
 * returns to its start. The view owns one SpringSystem that every animation uses, and it destroys
 * the springs when the view leaves the window. Callers set the cost and then call
 * playPresentAnimation.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;

import java.util.Locale;

/**
 * 用于展示金币消耗动效
 *
 */

public class CostCoinsPresentView extends FrameLayout {

    private final SpringSystem springSystem = SpringSystem.create();
    private TextView costText;

    public CostCoinsPresentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(CourseResources.LayoutRes2.view_cost_coins_present, this);
        costText = (TextView) findViewById(CourseResources.IdRes2.cost_coin_count);
        // The label starts invisible until playPresentAnimation fades it in.
        costText.setAlpha(0);
    }

    public CostCoinsPresentView(@NonNull Context context) {
        this(context, null);
    }

    public CostCoinsPresentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CostCoinsPresentView setCost(int costCount) {
        // For example, a cost of 20 gives "-20". The method returns this so playPresentAnimation
        // can be chained.
        String newText = String.format(Locale.getDefault(), "-%d", costCount);
        costText.setText(newText);
        return this;
    }

    public void playPresentAnimation(final Runnable onStart, final Runnable onEnd) {
        // Saves the starting y so the label can be put back after the final fade and the animation
        // can be replayed.
        final float originY = costText.getY();

        // The fade-in and the 36 dp move start together; onStart, if not null, runs when the fade
        // starts.
        AlphaAnimator.create(springSystem)
                .setTargets(costText)
                .startSpring(200, 80, 0)
                .setOnStart(new Runnable() {
                    @Override
                    public void run() {
                        if (onStart != null) {
                            onStart.run();
                        }
                    }
                })
                .setRestThreshold(0f)
                .animateTo(1.f);
        PositionAnimator.create(springSystem)
                .setOffsetY(DensityUtil.dip2px(getContext(), 36))
                .setTargets(costText)
                .startSpring(200, 80, 0)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        // The fade-out is chained to the end of the move and waits 150 ms.
                        AlphaAnimator.create(springSystem)
                                .setTargets(costText)
                                .setDelay(150)
                                .setOnEnd(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onEnd != null) {
                                            onEnd.run();
                                        }
                                        // onEnd runs before y is restored.
                                        costText.setY(originY);
                                    }
                                })
                                .setRestThreshold(1.0f)
                                .animateTo(0f);
                    }
                })
                .animateToEnd();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroys every spring of this view's system so none keeps running after the view is
        // detached.
        if (springSystem.getAllSprings() != null && springSystem.getAllSprings().size() > 0) {
            for (Spring spring : springSystem.getAllSprings()) {
                spring.destroy();
            }
        }
        super.onDetachedFromWindow();
    }
}

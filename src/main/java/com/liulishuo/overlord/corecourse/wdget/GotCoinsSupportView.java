/*
 * Shows coins earned from support as a single line that fades in while sliding by 48dp. The caller
 * sets the count with setCoinCount and then calls playAnimation. The starting Y is captured before
 * the slide begins. When the slide ends, a reset back to that Y with alpha 0 is posted, and then
 * the caller's end action runs synchronously. The end action therefore runs before the posted
 * reset takes effect.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;

/**
 * This {@link FrameLayout} shows what we got from support.
 */
public class GotCoinsSupportView extends FrameLayout {
    private View     secondLine;
    private TextView coinCountView;

    private float secondLineY;

    public GotCoinsSupportView(Context context) {
        this(context, null);
    }

    public GotCoinsSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GotCoinsSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context)
                .inflate(CourseResources.LayoutRes.cc_view_got_coins_support, this);

        secondLine = findViewById(CourseResources.IdRes.second_line);
        coinCountView = (TextView) findViewById(CourseResources.IdRes.coin_count);
        // Lets the line be drawn outside this layout's bounds while it moves during the 48dp
        // slide.
        setClipChildren(false);
    }

    public void setCoinCount(int coinCount) {
        String coins = String.format("+%d", coinCount);
        coinCountView.setText(coins);
    }

    public void playAnimation(final SpringSystem spring, final Runnable endAction) {
        // Captured before the position animator moves the line, so the posted reset can return it
        // to where it started.
        secondLineY = secondLine.getY();

        AlphaAnimator.create(spring)
                .setTargets(secondLine)
                .startSpring(500, 80, 0).animateToEnd();
        PositionAnimator.create(spring).setOffsetY(DensityUtil.dpToPx(getContext(), 48))
                .setTargets(secondLine).startSpring(500, 80, 0).setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        secondLine.post(new Runnable() {
                            @Override
                            public void run() {
                                secondLine.setY(secondLineY);
                                secondLine.setAlpha(0f);
                            }
                        });

                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                }).animateToEnd();
    }
}

/*
 * Shows coins earned from a streak: a streak number and a coin line over a background image. The
 * caller sets the texts with setStreak and setCoinCount, then calls playAnimation, which always
 * runs. The content fades in, the background rotates, the streak number scales, and the coin line
 * slides by 22dp. When the slide ends, the caller's end action runs. After that the coin line is
 * moved back to its captured Y and the whole content is hidden, ready for another run.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.RotationAnimation;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;

/**
 * This {@link FrameLayout} shows what we got from streak.
 */
public class GotCoinsStreakView extends FrameLayout {
    private ImageView bg;
    private View      contentLayout;
    private TextView  streakCountView;
    private View      secondLine;
    private TextView  coinCountView;

    /**
     * Y of the coin line taken at the start of each animation, used to undo the 22dp slide
     * afterwards.
     */
    private float secondLineY;

    public GotCoinsStreakView(Context context) {
        this(context, null);
    }

    public GotCoinsStreakView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GotCoinsStreakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context)
                .inflate(CourseResources.LayoutRes.cc_view_got_coins_streak, this);

        bg = (ImageView) findViewById(CourseResources.IdRes.bg);
        contentLayout = findViewById(CourseResources.IdRes.content_layout);
        streakCountView = (TextView) findViewById(CourseResources.IdRes.streak_count);
        secondLine = findViewById(CourseResources.IdRes.second_line);
        coinCountView = (TextView) findViewById(CourseResources.IdRes.coin_count);
    }

    public void setStreak(int streak) {
        streakCountView.setText(Integer.toString(streak));
    }

    public void setCoinCount(int coinCount) {
        // No locale is given, so the default locale formats the number, e.g. 3 becomes "+3".
        String coins = String.format("+%d", coinCount);
        coinCountView.setText(coins);
    }

    public void playAnimation(final SpringSystem spring, final Runnable endAction) {
        secondLineY = secondLine.getY();

        AlphaAnimator.create(spring)
                .setTargets(contentLayout)
                .startSpring(500, 80, 0)
                .setRestThreshold(0)
                .animateTo(1);
        // The background image is the only target of the rotation animator.
        RotationAnimation.create(spring)
                .setTargets(bg)
                .startSpring(500, 80, 0)
                .animateTo(100);
        // This scale spring uses a rest threshold of 0.4, where the alpha spring uses 0.
        ScaleAnimator.create(spring).setTargets(streakCountView)
                .startSpring(500, 80, 0).setRestThreshold(0.4f).animateToEnd();
        PositionAnimator.create(spring).setOffsetY(DensityUtil.dpToPx(getContext(), 22))
                .setTargets(secondLine).startSpring(500, 80, 0).setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        if (endAction != null) {
                            endAction.run();
                        }

                        // Posted so the reset applies after this callback; hiding contentLayout
                        // hides every child in it at once, not just the coin line.
                        secondLine.post(new Runnable() {
                            @Override
                            public void run() {
                                secondLine.setY(secondLineY);
                                contentLayout.setAlpha(0f);
                            }
                        });
                    }
                }).animateToEnd();
    }
}

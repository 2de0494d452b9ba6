/*
 * Shows the result of a scored present: a performance label and a coin count that animate in
 * together. setScore must run first, because it decides both the texts and whether playAnimation
 * does anything. A score of 80 or more sets "+1" and "Nice" and marks the view as passed. A lower
 * score makes playAnimation call the end action at once. On a pass, both rows fade to full alpha
 * while sliding by 36dp. When the second row's slide ends, the end action runs and both rows are
 * put back to their starting Y with alpha 0, so the view can play again.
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
import com.liulishuo.overlord.corecourse.activity.PresentActivity;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;

import java.util.Locale;

/**
 * This {@link FrameLayout} shows what we got from present.
 */
public class GotCoinsPresentView extends FrameLayout {
    private TextView performanceView;
    private View     secondLine;
    private TextView coinCountView;

    private float performanceY = 0f;
    private float secondLineY  = 0f;

    /**
     * Set only by setScore; false until then, so playAnimation called without a prior setScore
     * takes the skip path.
     */
    private boolean passed;

    public GotCoinsPresentView(Context context) {
        this(context, null);
    }

    public GotCoinsPresentView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GotCoinsPresentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context)
                .inflate(CourseResources.LayoutRes.cc_view_got_coins_present, this);

        performanceView = (TextView) findViewById(CourseResources.IdRes.performance);
        secondLine = findViewById(CourseResources.IdRes.second_line);
        coinCountView = (TextView) findViewById(CourseResources.IdRes.coin_count);
    }

    public void setScore(int score) {
        // Below 80 the texts are left as they were; only the flag changes.
        if (score >= 80) {
            setCoinCount(1);
            setPerformance("Nice");

            passed = true;
        } else {
            passed = false;
        }
    }

    private void setCoinCount(int coinCount) {
        // Formats with the default locale and an explicit plus sign, e.g. 1 becomes "+1".
        String coinsString = String.format(Locale.getDefault(), "+%d", coinCount);
        coinCountView.setText(coinsString);
    }

    private void setPerformance(String performance) {
        performanceView.setText(performance);
    }

    public void playAnimation(final SpringSystem spring, final Runnable endAction, PresentActivity activity) {
        // A non-passing score still completes the caller's flow by running endAction
        // synchronously, with no animation or sound.
        if (!passed) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }

        // Starting positions are captured before the position animators move the views, so the end
        // callback can restore them.
        performanceY = performanceView.getY();
        secondLineY = secondLine.getY();

        // Asks the hosting activity to play a sound effect; the number is passed through
        // unchanged.
        activity.playAudioEffect(4);

        AlphaAnimator.create(spring)
                .setTargets(performanceView)
                .startSpring(500, 60, 0)
                .setRestThreshold(0)
                .animateTo(1);
        // The performance row gets no end callback of its own; completion is signalled only
        // through the second row's animation below.
        PositionAnimator.create(spring).setOffsetY(DensityUtil.dpToPx(getContext(), 36))
                .setTargets(performanceView).startSpring(500, 60, 0).animateToEnd();

        AlphaAnimator.create(spring)
                .setTargets(secondLine)
                .startSpring(500, 60, 0)
                .setRestThreshold(0)
                .animateTo(1);
        PositionAnimator.create(spring).setOffsetY(DensityUtil.dpToPx(getContext(), 36))
                .setTargets(secondLine).startSpring(500, 60, 0).setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        if (endAction != null) {
                            endAction.run();
                        }

                        performanceView.post(new Runnable() {
                            @Override
                            public void run() {
                                performanceView.setY(performanceY);
                                performanceView.setAlpha(0f);
                            }
                        });

                        secondLine.post(new Runnable() {
                            @Override
                            public void run() {
                                secondLine.setY(secondLineY);
                                secondLine.setAlpha(0f);
                            }
                        });
                    }
                }).animateToEnd();
    }
}

/*
 * Shows a performance line and a coin-count line, then slides both in from below. setScore fills
 * in the text. playEntranceAnimation records each view's resting Y, offsets both views 36dp
 * downward and springs them back. When the coin line's spring ends, it runs the caller's callback
 * and then posts a reset that returns both views to their recorded Y with alpha 0.
 */
package com.liulishuo.lingodarwin.exercise.present;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class GotCoinsPresentView extends LinearLayout {
    private TextView coinCountView;
    /**
     * Both Y fields are set at the start of playEntranceAnimation and read by the reset posted
     * once it ends.
     */
    private float coinCountY;
    private float performanceY;
    private TextView performanceView;

    public GotCoinsPresentView(Context context) {
        this(context, null);
    }

    public GotCoinsPresentView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public GotCoinsPresentView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.performanceY = 0.0f;
        this.coinCountY = 0.0f;
        LayoutInflater.from(context).inflate(ExerciseResources.LayoutRes.view_got_coins_present, this);
        this.performanceView = (TextView) findViewById(ExerciseResources.IdRes.performance);
        this.coinCountView = (TextView) findViewById(ExerciseResources.IdRes.coin_count);
        setGravity(Gravity.CENTER);
    }

    public void setScore(int score) {
        Context context = getContext();
        // The displayed coin count is fixed at 1, whatever the score is.
        Object coinCount = 1;
        // A score of 70 or more shows the line. A lower score, for example 69, leaves its
        // visibility as the layout or an earlier call set it.
        if (score >= 70 && context != null) {
            this.performanceView.setVisibility(VISIBLE);
            TextView textView = this.performanceView;
            Object[] greatArgs = new Object[]{Integer.valueOf(1)};
            textView.setText(context.getString(ExerciseResources.StringRes.present_record_great, greatArgs));
        }
        if (context != null) {
            TextView coinText = this.coinCountView;
            Object[] recordArgs = new Object[]{coinCount};
            coinText.setText(context.getString(ExerciseResources.StringRes.present_record, recordArgs));
        }
    }

    public void playEntranceAnimation(com.facebook.rebound.SpringSystem springSystem, final Runnable runnable) {
        float dip2px = (float) DensityUtil.dip2px(getContext(), 36.0f);
        // The resting Y values are read before the 36dp translation is applied, so the later reset
        // restores the pre-animation positions.
        this.performanceY = this.performanceView.getY();
        this.coinCountY = this.coinCountView.getY();
        this.performanceView.setTranslationY(dip2px);
        this.coinCountView.setTranslationY(dip2px);
        // Each view gets two springs on the same system and config: one driven from 0 to 1, and
        // one offset spring starting 36dp down. Only the coin line's offset spring carries an end
        // action, so the callback timing follows that spring.
        SpringAnimator.create(springSystem).setTargets(this.performanceView).setSpringConfig(500, 60, 0.0d).setCurrentValue(0.0f).animateTo(1.0d);
        SpringAnimator2.create(springSystem).setOffsetY(dip2px).setTargets(this.performanceView).setSpringConfig(500, 60, 0.0d).animateIn();
        SpringAnimator.create(springSystem).setTargets(this.coinCountView).setSpringConfig(500, 60, 0.0d).setCurrentValue(0.0f).animateTo(1.0d);
        SpringAnimator2.create(springSystem).setOffsetY(dip2px).setTargets(this.coinCountView).setSpringConfig(500, 60, 0.0d).setEndAction(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed and is simply skipped.
                if (runnable != null) {
                    runnable.run();
                }
                // Posting defers the reset until the current callback returns. The views end up
                // transparent at their recorded positions, ready for the next call.
                GotCoinsPresentView.this.performanceView.post(new Runnable() {
                    @Override
                    public void run() {
                        GotCoinsPresentView.this.performanceView.setY(GotCoinsPresentView.this.performanceY);
                        GotCoinsPresentView.this.performanceView.setAlpha(0.0f);
                    }
                });
                GotCoinsPresentView.this.coinCountView.post(new Runnable() {
                    @Override
                    public void run() {
                        GotCoinsPresentView.this.coinCountView.setY(GotCoinsPresentView.this.coinCountY);
                        GotCoinsPresentView.this.coinCountView.setAlpha(0.0f);
                    }
                });
            }
        }).animateIn();
    }
}

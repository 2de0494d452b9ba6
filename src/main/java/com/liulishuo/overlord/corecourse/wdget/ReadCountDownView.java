package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;

/**
 * The "3, 2, 1" shown before the user reads or listens: show fades it in at the first number,
 * startCountDown steps down once a second and runs the given action after the last one.
 */
public class ReadCountDownView extends TextView {
    private static final int FROM = 3;
    private static final long STEP_MS = 1000;

    private int count = FROM;

    public ReadCountDownView(Context context) {
        this(context, null);
    }

    public ReadCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(String.valueOf(FROM));
    }

    public void show(SpringSystem springSystem) {
        setText(String.valueOf(FROM));
        setAlpha(0f);
        setVisibility(VISIBLE);
        AlphaAnimator.create(springSystem).setTargets(this).startSpring(400, 80, 0).animateToEnd();
    }

    public void startCountDown(SpringSystem springSystem, final Runnable onFinish) {
        count = FROM;
        setText(String.valueOf(count));
        setAlpha(1f);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                count--;
                if (count > 0) {
                    setText(String.valueOf(count));
                    postDelayed(this, STEP_MS);
                } else if (onFinish != null) {
                    onFinish.run();
                }
            }
        }, STEP_MS);
    }
}

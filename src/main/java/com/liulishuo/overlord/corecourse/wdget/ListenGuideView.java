/*
 * Draws a filled circle at the view's centre whose radius grows and whose opacity falls as a
 * repeating animation runs. startRipple replaces any running animator with a new 0-to-1 one that
 * lasts 1200 ms and repeats forever. Each frame stores the animated value in progress and requests
 * a redraw. stopRipple cancels the animator and blanks the view, and detaching from the window
 * calls it, so the animator never outlives the view.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "listen" hint: a circle that keeps widening and fading from the middle while it ripples.
 */
public class ListenGuideView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator ripple;
    private float progress;

    public ListenGuideView(Context context) {
        this(context, null);
    }

    public ListenGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00B4FF);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startRipple() {
        // Cancelling first means a second startRipple call leaves only one animator writing to
        // progress.
        stopRipple();
        ripple = ValueAnimator.ofFloat(0f, 1f);
        ripple.setDuration(1200);
        ripple.setRepeatCount(ValueAnimator.INFINITE);
        ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple.start();
    }

    public void stopRipple() {
        if (ripple != null) {
            ripple.cancel();
            ripple = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no animator nothing is drawn, so the view is blank after stopRipple even if
        // progress were nonzero.
        if (ripple == null) {
            return;
        }
        // In a 200 by 100 view at progress 0.5, the radius is 100 / 2 * 0.5 = 25 and the alpha is
        // (int) (255 * 0.5) = 127, so the circle fades as it widens.
        float radius = Math.min(getWidth(), getHeight()) / 2f * progress;
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}

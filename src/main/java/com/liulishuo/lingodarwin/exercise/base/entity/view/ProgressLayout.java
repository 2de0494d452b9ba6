/*
 * Paints a progress fill across the layout, proportional to currentProgress over maxProgress.
 * onDraw first draws a background rectangle, then a fill of progressScale × currentProgress
 * pixels. setMaxProgress and width changes mark the scale stale, and the next draw recomputes it.
 * Both paints are static, so each new instance's init replaces the paints that every instance
 * draws with.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ProgressLayout extends RelativeLayout {
    private static Paint backgroundPaint;
    private static Paint fillPaint;
    private long currentProgress = 0;
    private Handler handler;
    /**
     * The background rectangle is drawn on the first onDraw only; later passes skip it.
     */
    boolean backgroundDrawn = false;
    private long maxProgress;
    boolean maxChanged = false;
    private int mHeight;
    private int mWidth;
    private float progressScale;

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A width change marks the scale stale only once a maximum has been set.
        if (this.maxProgress != 0 && newWidth != this.mWidth) {
            this.maxChanged = true;
        }
        this.mWidth = newWidth;
        this.mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.backgroundDrawn) {
            canvas.drawRect(0.0f, 0.0f, (float) this.mWidth, (float) this.mHeight, backgroundPaint);
            this.backgroundDrawn = true;
        }
        // The scale is recomputed lazily here, only after setMaxProgress or a width change. Until then it stays 0
        // and no fill is drawn.
        if (this.maxChanged) {
            // Example: width 600 and max 3000 give a scale of 0.2, so progress 1500 fills 300px.
            this.progressScale = ((float) this.mWidth) / ((float) this.maxProgress);
            this.maxChanged = false;
        }
        canvas.drawRect(0.0f, 0.0f, getProgressWidth(this.currentProgress), (float) this.mHeight, fillPaint);
    }

    private void init() {
        setWillNotDraw(false);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setColor(301989887);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // Bound to the constructing thread's looper; cancel clears everything queued on it.
        this.handler = new Handler();
    }

    private float getProgressWidth(long progress) {
        return this.progressScale * ((float) progress);
    }

    public void setCurrentProgress(long progress) {
        this.currentProgress = progress;
        // postInvalidate lets callers on any thread request the redraw.
        postInvalidate();
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
        // The scale is not computed here but on the next draw, once the width is known.
        this.maxChanged = true;
        postInvalidate();
    }

    /**
     * Stops the countdown: pending updates are dropped and the fill is cleared.
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        setCurrentProgress(0);
    }
}

/*
 * Draws a circular progress ring made of a full background circle and a foreground arc whose sweep
 * is progress's share of progressMax. Optional short tick marks sit at equal angles around the
 * ring, and the whole drawing is turned by a fixed angle. Attributes set the colors, widths,
 * rotation, starting progress, maximum, animation length and tick count. updateProgress clamps the
 * new value, cancels any running animation, then either sets the sweep at once or animates it and
 * runs an optional end action. applySweep is the one place that turns a progress value into
 * degrees and asks for a redraw. The view measures itself as a square and keeps an inset bounds
 * rect that onDraw uses.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

public class SegmentProgressBar extends View {

    private Paint borderBackgroundPaint;
    private Paint borderForegroundPaint;
    private Paint segmentPaint;

    /**
     * Drawing rectangle: the view's bounds inset by half the border stroke, reset on every size
     * change.
     */
    private RectF bounds;

    /**
     * Degrees of the foreground arc, derived from progress by applySweep.
     */
    private float sweepAngle;
    /**
     * Last requested progress, already clamped; during an animation it holds the target, not the
     * value being drawn.
     */
    private int progress;
    private int progressMax;
    /**
     * Degrees the whole drawing is turned clockwise about its center.
     */
    private int rotation;
    /**
     * Milliseconds; default 250.
     */
    private int animDuration;
    private int segmentCount;

    public SegmentProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                LingoDarwinResources.styleable.SegmentProgressBar);
        final int borderBackgroundColor = styledAttrs.getColor(
                LingoDarwinResources.styleable.SegmentProgressBar_spb_border_background_color,
                Color.LTGRAY);
        final int borderForegroundColor = styledAttrs.getColor(
                LingoDarwinResources.styleable.SegmentProgressBar_spb_border_foreground_color,
                Color.DKGRAY);
        final int borderStrokeWidth = styledAttrs.getDimensionPixelSize(
                LingoDarwinResources.styleable.SegmentProgressBar_spb_border_width,
                1);
        rotation = styledAttrs.getInteger(LingoDarwinResources.styleable.SegmentProgressBar_spb_rotation, 0);
        progress = styledAttrs.getInteger(LingoDarwinResources.styleable.SegmentProgressBar_spb_progress, 0);
        progressMax = styledAttrs.getInteger(LingoDarwinResources.styleable.SegmentProgressBar_spb_progress_max, 100);
        animDuration = styledAttrs.getInteger(LingoDarwinResources.styleable.SegmentProgressBar_spb_progress_anim_duration, 250);
        segmentCount = styledAttrs.getInteger(LingoDarwinResources.styleable.SegmentProgressBar_spb_segment_count, 0);

        final int segmentWidth = styledAttrs.getDimensionPixelSize(
                LingoDarwinResources.styleable.SegmentProgressBar_spb_segment_width, 0);
        final int segmentColor = styledAttrs.getColor(
                LingoDarwinResources.styleable.SegmentProgressBar_spb_segment_color, Color.TRANSPARENT);
        styledAttrs.recycle();

        borderBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderBackgroundPaint.setStyle(Paint.Style.STROKE);
        borderBackgroundPaint.setStrokeWidth(borderStrokeWidth);
        borderBackgroundPaint.setColor(borderBackgroundColor);

        borderForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderForegroundPaint.setStyle(Paint.Style.STROKE);
        borderForegroundPaint.setStrokeWidth(borderStrokeWidth);
        borderForegroundPaint.setColor(borderForegroundColor);

        segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        segmentPaint.setColor(segmentColor);
        segmentPaint.setStrokeWidth(segmentWidth);

        bounds = new RectF();

        // Sets the first sweep from the XML progress without animation, clamping it to the XML
        // maximum; progressAnimator is still null here.
        updateProgress(this.progress, false, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 100 px is the size used when the parent gives no limit (UNSPECIFIED).
        int newWidth = 100;
        int newHeight = 100;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the smaller of the two offered sizes for either side, e.g. AT_MOST
                // 300 by AT_MOST 200 gives 200 by 200.
                newWidth = Math.min(widthSize, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                newWidth = widthSize;
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                newHeight = Math.min(widthSize, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                newHeight = heightSize;
        }
        // The smaller side wins so the view is square, and handing super an EXACTLY spec makes the
        // default measurement use this size for both sides.
        newWidth = Math.min(newWidth, newHeight);
        int newSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        //noinspection SuspiciousNameCombination
        super.onMeasure(newSpec, newSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        updateBounds(width, height);
    }

    private void updateBounds(int width, int height) {
        bounds.set(0, 0, width, height);

        // half border offset because the arcs and lines are drawn
        // will all of their stroke width
        bounds.inset(borderForegroundPaint.getStrokeWidth() / 2f,
                borderForegroundPaint.getStrokeWidth() / 2f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // rotate the canvas at beginning. that way even the background
        // will be rotated
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        // draw the background circle
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, borderBackgroundPaint);
        // draw the diagram that indicates the progress
        canvas.drawArc(bounds, 0, sweepAngle, false, borderForegroundPaint);
        // draw segments
        drawSegments(canvas);

        canvas.restoreToCount(save);
    }

    private void drawSegments(Canvas canvas) {
        // No ticks are drawn for 0 or 1 segments. Each pass draws a line that spans the ring's
        // stroke at the vertical center, e.g. x from 90 to 100 at y 50 for a 100 px view with a 10
        // px border. It then rotates the canvas by 360 / segmentCount, e.g. 90 degrees for 4, so
        // the ticks land at equal angles.
        if (segmentCount > 1) {
            int save = canvas.save();
            for (int i = 0; i < segmentCount; i++) {
                canvas.drawLine(bounds.width(), bounds.height() / 2f + borderBackgroundPaint.getStrokeWidth() / 2f,
                        bounds.width() + borderBackgroundPaint.getStrokeWidth(),
                        bounds.height() / 2f + borderBackgroundPaint.getStrokeWidth() / 2f, segmentPaint);

                canvas.rotate(360f / segmentCount, bounds.centerX(), bounds.centerY());
            }
            canvas.restoreToCount(save);
        }
    }

    private void applySweep(float sweep) {
        // Maps a progress value in 0..progressMax to degrees, e.g. 25 of 100 gives 90. It takes a
        // float so the in-between animated values give a smooth sweep.
        sweepAngle = (sweep / progressMax) * 360f;
        invalidate();
    }

    public void setProgress(int progress, boolean animated) {
        updateProgress(progress, animated, null);
    }

    private ValueAnimator progressAnimator;

    /**
     * Clamps to 0..progressMax, so 150 with a maximum of 100 becomes 100. Cancelling the previous
     * animator also ends it, so that animator's end action still runs.
     */
    public void updateProgress(int progress, boolean animated, @Nullable final Runnable endAction) {
        if (progress > progressMax) {
            progress = progressMax;
        }
        if (progress < 0) {
            progress = 0;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        if (animated) {
            // The animation starts from the previously requested progress, not from the sweep on
            // screen, so interrupting an animation makes the arc jump to that value first.
            progressAnimator = ValueAnimator.ofFloat(this.progress, progress);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setDuration(animDuration);
            progressAnimator.setTarget(sweepAngle);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is a progress number; it is turned into degrees on every
                    // frame.
                    applySweep((Float) animation.getAnimatedValue());
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            });
            progressAnimator.start();
        } else {
            applySweep(progress);
        }

        // Stored at once, so getProgress returns the target while the animation is still running.
        this.progress = progress;
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
        // Progress is not clamped again to the new maximum, e.g. progress 80 with a maximum of 50
        // gives a sweep of 576 degrees, drawn as a full circle.
        applySweep(progress);
    }

    public void setSegmentCount(int count) {
        this.segmentCount = count;
        // Only a redraw is needed, because drawSegments reads segmentCount on every draw.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return progressMax;
    }
}

/*
 * Draws a horizontal bar as a rounded background with a fill whose width is percent of the padded
 * width. It implements ISmoothTarget so that a SmoothHandler can animate that percent. XML
 * attributes set the starting percent, both colors and the corner radius. setPercent clamps its
 * value and redraws only on change, while setSmoothPercent creates the handler when first needed.
 * When the fill is partial, onDraw builds it from a left rounded cap, a straight middle and a
 * right half-oval, so the fill keeps rounded ends at any width.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.liulishuo.lingodarwin.ui.R;

import java.lang.ref.WeakReference;

public class FixedMagicProgressBar extends View implements cn.dreamtobe.percentsmoothhandler.ISmoothTarget {
    private float percent;
    private int fillColor;
    private int backgroundColor;
    /**
     * Corner radius in pixels; with 0 both cap sections have zero width and only the middle
     * rectangle shows.
     */
    private int radius = 0;

    private Paint fillPaint;
    private Paint backgroundPaint;

    private final RectF rectF = new RectF();

    public FixedMagicProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public FixedMagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedMagicProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedMagicProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attrs, percent stays 0, both colors stay 0 (Color.TRANSPARENT) and radius stays
        // 0, so onDraw paints nothing until colors are set.
        if (context != null && attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.FixedMagicProgressBar);
                percent = typedArray.getFloat(
                        R.styleable.FixedMagicProgressBar_mpb_percent,
                        0);
                fillColor = typedArray.getColor(
                        R.styleable.FixedMagicProgressBar_mpb_fill_color,
                        Color.TRANSPARENT);
                backgroundColor = typedArray.getColor(
                        R.styleable.FixedMagicProgressBar_mpb_background_color,
                        Color.TRANSPARENT);
                radius = typedArray.getDimensionPixelSize(
                        R.styleable.FixedMagicProgressBar_mpb_radius
                        , radius);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        // Paints are created whether or not attrs were given, because the color setters and onDraw
        // use them unconditionally.
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
    }


    public void setFillColor(int color) {
        if (fillColor != color) {
            fillColor = color;
            fillPaint.setColor(fillColor);
            invalidate();
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // postInvalidate queues the redraw on the UI thread, so this setter does not have to be
        // called from it.
        postInvalidate();
    }

    /**
     * Only changes the paint onDraw uses; super is never called, so the View's own background
     * drawable is left untouched.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (backgroundColor != color) {
            backgroundColor = color;
            backgroundPaint.setColor(backgroundColor);
            invalidate();
        }
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public float getPercent() {
        return percent;
    }

    @Override
    public void setPercent(float percent) {
        // Clamps to 0..1: for example 1.3 becomes 1 and -0.2 becomes 0.
        float percentInBound = Math.max(0, Math.min(1, percent));
        cn.dreamtobe.percentsmoothhandler.SmoothHandler smoothHandler = this.smoothHandler;

        // Only a handler that already exists hears about the new value; setPercent alone never
        // creates one.
        if (smoothHandler != null) {
            smoothHandler.commonPercent(percentInBound);
        }

        if (this.percent != percentInBound) {
            this.percent = percentInBound;
            invalidate();
        }
    }

    public void setSmoothPercent(float percent) {
        // The raw target goes to the handler, which reaches this view through the ISmoothTarget it
        // was built with.
        getSmoothHandler().loopSmooth(percent);
    }

    private cn.dreamtobe.percentsmoothhandler.SmoothHandler smoothHandler;

    private cn.dreamtobe.percentsmoothhandler.SmoothHandler getSmoothHandler() {
        if (smoothHandler == null) {
            // Holding the view through a WeakReference keeps the handler from keeping a detached
            // view alive.
            smoothHandler = new cn.dreamtobe.percentsmoothhandler.SmoothHandler(
                    new WeakReference<cn.dreamtobe.percentsmoothhandler.ISmoothTarget>(this));
        }

        return smoothHandler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float percent = this.percent;

        final int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Fill width in pixels: with a padded width of 200 and percent 0.5 this is 100.
        final float progressPx = measuredWidth * percent;

        rectF.left = 0;
        rectF.top = 0;
        rectF.right = measuredWidth;
        rectF.bottom = measuredHeight;
        // A transparent background color skips the background draw entirely.
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
        }

        if (fillColor != Color.TRANSPARENT && progressPx > 0) {
            // A full bar is one plain rounded rect; the three-piece path below is only for partial
            // fills.
            if (progressPx == measuredWidth) {
                rectF.right = progressPx;
                canvas.drawRoundRect(rectF, radius, radius, fillPaint);
                return;
            }

            //draw round
            canvas.save();
            // Left cap: clip to min(progressPx, radius), then draw a 2*radius rounded rect so only
            // its left curve shows. With radius 10 and progressPx 6, the clip is 0..6 of a 0..20
            // rect.
            rectF.right = progressPx > radius ? radius : progressPx;
            canvas.clipRect(this.rectF);
            this.rectF.right = radius * 2;
            canvas.drawRoundRect(rectF, radius, radius, fillPaint);
            canvas.restore();
            // Fill still inside the left cap, so there is no middle or right piece.
            if (progressPx <= radius) {
                return;
            }

            //抵达第二段圆角的长度
            final float secondRoundCornerWidth = measuredWidth - radius;
            //draw middle
            final float rightPosition = progressPx > secondRoundCornerWidth
                    ? secondRoundCornerWidth : progressPx;

            // Middle spans from radius to min(progressPx, width - radius). With width 200, radius
            // 10 and progressPx 120, it covers 10..120.
            rectF.left = radius;
            rectF.right = rightPosition;
            canvas.drawRect(this.rectF, fillPaint);
            // Fill ends before the right rounded zone, so no right cap is drawn.
            if (progressPx <= secondRoundCornerWidth) {
                return;
            }

            //draw last
            rectF.left = secondRoundCornerWidth - radius;
            rectF.right = progressPx;
            canvas.clipRect(rectF);
            rectF.right = measuredWidth;
            canvas.drawArc(this.rectF, -90, 180, true, fillPaint);
        }
    }
}

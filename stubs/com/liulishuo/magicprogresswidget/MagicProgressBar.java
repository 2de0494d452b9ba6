// Stand-in for the maker's magicprogresswidget (com.liulishuo.magicprogresswidget), not to be used: a bar whose fill covers its percent of the width, set at once or moved smoothly.
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import cn.dreamtobe.percentsmoothhandler.ISmoothTarget;
import cn.dreamtobe.percentsmoothhandler.SmoothHandler;

public class MagicProgressBar extends View implements ISmoothTarget {
    private float percent;
    private int fillColor = 0xff00b4ff;
    private int backgroundColor = 0xffe0e0e0;
    private boolean flat;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SmoothHandler smoothHandler;

    public MagicProgressBar(Context context) {
        super(context);
    }

    /**
     * The attrs are only passed to View: the XML fill colour, background colour, percent and flat
     * settings are not read, unlike the library's bar, which takes them from its mpb_ attributes.
     */
    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public float getPercent() {
        return percent;
    }

    /** Sets the percent (0 to 1) at once. */
    @Override
    public void setPercent(float percent) {
        percent = Math.max(0, Math.min(1, percent));
        if (smoothHandler != null) {
            smoothHandler.commonPercent(percent);
        }
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    public void setSmoothPercent(float percent) {
        getSmoothHandler().loopSmooth(percent);
    }

    public void setSmoothPercent(float percent, long durationMillis) {
        getSmoothHandler().loopSmooth(percent, durationMillis);
    }

    private SmoothHandler getSmoothHandler() {
        if (smoothHandler == null) {
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        }
        return smoothHandler;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor;
            invalidate();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The colour of the unfilled track. */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            invalidate();
        }
    }

    public boolean isFlat() {
        return flat;
    }

    /** A flat bar has square ends; else the ends are round. */
    public void setFlat(boolean flat) {
        if (this.flat != flat) {
            this.flat = flat;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = flat ? 0 : height / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        float fillWidth = width * percent;
        if (fillWidth <= 0) {
            return;
        }
        if (!flat && fillWidth < height) {
            fillWidth = Math.min(width, height);
        }
        rect.right = getPaddingLeft() + fillWidth;
        fillPaint.setColor(fillColor);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}

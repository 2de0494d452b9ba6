/*
 * Draws a full faint track ring and, over it, an arc that starts at the top and sweeps 360 *
 * percent degrees, both using one stroke width converted from dp. The arc is painted with a sweep
 * gradient rotated so that its colours start at the top, where the arc starts. startColor,
 * endColor and soft are public fields that only onDraw reads, so a change to them shows after the
 * next invalidate.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;

/**
 * A ring filled clockwise from the top to percent (0..1), its colour running from startColor to
 * endColor; soft gives the arc round ends.
 */
public class PerformanceScoreCircleView extends View {
    public int startColor = Color.GREEN;
    public int endColor = Color.BLUE;
    public boolean soft = true;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float strokeWidth;
    private float percent;

    public PerformanceScoreCircleView(Context context) {
        this(context, null);
    }

    public PerformanceScoreCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x1A000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        // The default stroke is 8 dp, converted to pixels through the context's density.
        setStrokeWidth(8);
    }

    /** In dp. */
    public void setStrokeWidth(int widthDp) {
        strokeWidth = DensityUtil.dp2px(getContext(), widthDp);
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // Clamping turns 1.4 into 1 and -0.2 into 0, so the arc never sweeps more than a full
        // circle or a negative angle.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        // Insetting the oval by half the stroke keeps the stroke inside the view: a 100 px square
        // with a 16 px stroke gets an oval running from 8 to 92.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        trackPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(soft ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        SweepGradient gradient = new SweepGradient(bounds.centerX(), bounds.centerY(), startColor, endColor);
        Matrix rotation = new Matrix();
        // A SweepGradient starts at angle 0, the three o'clock position; rotating it by -90
        // degrees moves that start to twelve o'clock, so it matches the arc's start angle of -90.
        rotation.setRotate(-90, bounds.centerX(), bounds.centerY());
        gradient.setLocalMatrix(rotation);
        arcPaint.setShader(gradient);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // A percent of 0.25 sweeps 90 degrees, from the top round to the right.
        canvas.drawArc(bounds, -90, 360 * percent, false, arcPaint);
    }
}

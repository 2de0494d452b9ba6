// Stand-in for the maker's magicprogresswidget (com.liulishuo.magicprogresswidget), not to be used: a ring whose arc covers its percent of the circle, from the start colour to the end colour.
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import cn.dreamtobe.percentsmoothhandler.ISmoothTarget;
import cn.dreamtobe.percentsmoothhandler.SmoothHandler;

public class MagicProgressCircle extends View implements ISmoothTarget {
    private float percent;
    private int startColor = 0xffff3d9a;
    private int endColor = 0xffff6a2a;
    private int defaultColor = 0xffe0e0e0;
    private int strokeWidth;
    private boolean footOverHead;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SmoothHandler smoothHandler;

    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub passes attrs only to View and reads none of the widget's own XML attributes,
        // such as percent, colours or stroke width, unlike the library, which reads them in this
        // constructor; here they take the field defaults and an 8dp stroke.
        strokeWidth = (int) (8 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public float getPercent() {
        return percent;
    }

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

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public boolean isFootOverHead() {
        return footOverHead;
    }

    /** When set, the end cap of a full ring is drawn over its start. */
    public void setFootOverHead(boolean footOverHead) {
        this.footOverHead = footOverHead;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        paint.setColor(defaultColor);
        canvas.drawArc(rect, 0, 360, false, paint);
        if (percent <= 0) {
            return;
        }
        SweepGradient gradient = new SweepGradient(rect.centerX(), rect.centerY(),
                new int[]{startColor, endColor}, new float[]{0, Math.max(percent, 0.001f)});
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, rect.centerX(), rect.centerY());
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        float sweep = 360 * percent;
        canvas.drawArc(rect, -90, footOverHead || percent < 1 ? sweep : 359.9f, false, paint);
    }
}

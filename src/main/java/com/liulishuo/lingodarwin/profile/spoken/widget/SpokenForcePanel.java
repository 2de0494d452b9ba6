/*
 * Speaking-ability gauge drawn as a 216-degree arc: a faint full-length track with a
 * gradient-coloured progress arc on top. onFinishInflate builds the paints and the bounding box,
 * setPercent stores the fraction and asks for a redraw, and onDraw draws both arcs from those.
 */
package com.liulishuo.lingodarwin.profile.spoken.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

/**
 * 口语能力的仪表盘
 */
public class SpokenForcePanel extends View {
    /**
     * Sizes are converted to pixels once, when the class loads, using the application's density.
     */
    private static final int arcRadius = DensityUtil.dip2px(AppContext.getApp(), 96);
    private static final int arcTop = DensityUtil.dip2px(AppContext.getApp(), 40);
    private static final int arcLeft = DensityUtil.dip2px(AppContext.getApp(), 46);
    // 进度的弧线宽度
    private static final int strokeWidth = DensityUtil.dip2px(AppContext.getApp(), 8);
    private Paint mPaint;
    private Paint backgroundPaint;

    // 进度的弧线的所在的外切的矩形
    private RectF rect = new RectF();

    // 进度的颜色
    private final int[] mColors = {0xFFDCC850, 0xFF50C83C};

    // 进度的百分比
    private float percent;

    public SpokenForcePanel(Context context) {
        super(context);
    }

    public SpokenForcePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);

        // The stroke is centred on the arc's path, so the box is widened by twice strokeWidth. At
        // density 1 this gives 46 to 254 horizontally and 40 to 248 vertically.
        float left = arcLeft;
        float top = arcTop;
        float right = left + arcRadius * 2 + strokeWidth * 2;
        float bottom = top + arcRadius * 2 + strokeWidth * 2;
        rect.set(left, top, right, bottom);

        SweepGradient shader = new SweepGradient(rect.centerX(), rect.centerY(), mColors, new float[]{0, 1});
        Matrix matrix = new Matrix();
        // Rotating the gradient by 162 degrees puts its first colour where the arc starts. The
        // gradient spans a full turn, so at the arc's end, 216 of 360 degrees in, it is only 60%
        // of the way to the second colour.
        matrix.preRotate(162, rect.centerX(), rect.centerY());
        shader.setLocalMatrix(matrix);
        mPaint.setShader(shader);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(0x1AFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arc starts at 162 degrees, measured clockwise from three o'clock, and sweeps 216
        // degrees to end at 18, so it is symmetric about the top at 270.
        canvas.drawArc(rect, 162, 216, false, backgroundPaint);
        // A percent from 0 to 1 maps to 0 to 216 degrees; 0.5 draws 108 degrees, reaching exactly
        // the top.
        canvas.drawArc(rect, 162, 216 * percent, false, mPaint);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // invalidate schedules onDraw, so the new fraction appears on the next frame.
        invalidate();
    }
}

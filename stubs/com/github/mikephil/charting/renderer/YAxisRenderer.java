// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: draws a y axis: its line, labels, grid lines and limit lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class YAxisRenderer extends Renderer {
    protected YAxis mYAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("###,###,##0.#");

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler);
        this.mYAxis = yAxis;
        this.mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    private float axisX() {
        return mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
    }

    private float step() {
        return mYAxis.mAxisRange / (mYAxis.getLabelCount() - 1);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(dp(mYAxis.getTextSize()));
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? axisX() - dp(mYAxis.getXOffset()) : axisX() + dp(mYAxis.getXOffset());
        int count = mYAxis.getLabelCount();
        for (int i = 0; i < count; i++) {
            if (i == count - 1 && !mYAxis.isDrawTopYLabelEntryEnabled()) {
                break;
            }
            // Labels here split the axis range evenly from its minimum; the library by default
            // picks a rounded interval and starts the labels at its first multiple at or above the
            // minimum.
            float value = mYAxis.mAxisMinimum + step() * i;
            c.drawText(format.format(value), x, mTrans.yToPixel(value), mAxisLabelPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(dp(mYAxis.getAxisLineWidth()));
        c.drawLine(axisX(), mViewPortHandler.contentTop(), axisX(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(dp(mYAxis.getGridLineWidth()));
        for (int i = 0; i < mYAxis.getLabelCount(); i++) {
            float y = mTrans.yToPixel(mYAxis.mAxisMinimum + step() * i);
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
        }
    }

    /** Draws the axis's limit lines across the content with their labels. */
    public void renderLimitLines(Canvas c) {
        for (LimitLine line : mYAxis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = mTrans.yToPixel(line.getLimit());
            mLimitLinePaint.setColor(line.getLineColor());
            mLimitLinePaint.setStrokeWidth(dp(line.getLineWidth()));
            mLimitLinePaint.setPathEffect(line.getDashPathEffect());
            Path path = new Path();
            path.moveTo(mViewPortHandler.contentLeft(), y);
            path.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(path, mLimitLinePaint);
            String label = line.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setTypeface(line.getTypeface());
            text.setTextSize(dp(line.getTextSize()));
            text.setColor(line.getTextColor());
            boolean right = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
            text.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = right ? mViewPortHandler.contentRight() - dp(line.getXOffset())
                    : mViewPortHandler.contentLeft() + dp(line.getXOffset());
            String[] rows = label.split("\n");
            float rowHeight = text.getFontSpacing();
            float start = top ? y - dp(line.getYOffset()) - rowHeight * (rows.length - 1)
                    : y + dp(line.getYOffset()) + rowHeight;
            for (int i = 0; i < rows.length; i++) {
                c.drawText(rows[i], x, start + rowHeight * i, text);
            }
        }
    }
}

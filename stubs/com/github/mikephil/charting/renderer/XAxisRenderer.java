// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: draws the x axis: its line, grid lines and the labels of the x values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends Renderer {
    protected XAxis mXAxis;
    protected Transformer mTrans;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler);
        this.mXAxis = xAxis;
        this.mTrans = trans;
        linePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    private boolean bottom() {
        return mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE;
    }

    /**
     * A negative count, which lets MPAndroidChart pick a skip from label widths, here draws every
     * label.
     */
    private int skip() {
        return Math.max(0, mXAxis.getLabelsToSkip());
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        linePaint.setColor(mXAxis.getGridColor());
        linePaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
        for (int i = 0; i < mXAxis.getValues().size(); i += skip() + 1) {
            float x = mTrans.xToPixel(i);
            if (mViewPortHandler.isInBoundsX(x)) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), linePaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        linePaint.setColor(mXAxis.getAxisLineColor());
        linePaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
        // BOTH_SIDED draws one line at the top here, where MPAndroidChart draws lines at both top
        // and bottom.
        float y = bottom() ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, linePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        labelPaint.setTypeface(mXAxis.getTypeface());
        labelPaint.setTextSize(dp(mXAxis.getTextSize()));
        labelPaint.setColor(mXAxis.getTextColor());
        float y;
        switch (mXAxis.getPosition()) {
            case BOTTOM_INSIDE:
                y = mViewPortHandler.contentBottom() - dp(mXAxis.getYOffset());
                break;
            case BOTTOM:
                y = mViewPortHandler.contentBottom() + dp(mXAxis.getYOffset()) + labelPaint.getTextSize();
                break;
            case TOP_INSIDE:
                y = mViewPortHandler.contentTop() + dp(mXAxis.getYOffset()) + labelPaint.getTextSize();
                break;
            // BOTH_SIDED falls here, so labels go only above the content, where MPAndroidChart
            // draws them above and below.
            default:
                y = mViewPortHandler.contentTop() - dp(mXAxis.getYOffset());
                break;
        }
        for (int i = 0; i < mXAxis.getValues().size(); i += skip() + 1) {
            float x = mTrans.xToPixel(i);
            if (mViewPortHandler.isInBoundsX(x)) {
                c.drawText(mXAxis.getValues().get(i), x, y, labelPaint);
            }
        }
    }
}

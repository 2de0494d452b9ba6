// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: turns chart values (x index, y value) into pixels of the content area, with its zoom and scroll.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xChartMin;
    private float deltaX = 1f;
    private float yChartMin;
    private float deltaY = 1f;
    private boolean inverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        this.xChartMin = xChartMin;
        this.deltaX = deltaX == 0 ? 1f : deltaX;
        this.yChartMin = yChartMin;
        this.deltaY = deltaY == 0 ? 1f : deltaY;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public float xToPixel(float x) {
        return mViewPortHandler.contentLeft() + mViewPortHandler.getTransX()
                + (x - xChartMin) / deltaX * mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
    }

    public float yToPixel(float y) {
        float fraction = (y - yChartMin) / deltaY;
        if (inverted) {
            return mViewPortHandler.contentTop() + fraction * mViewPortHandler.contentHeight();
        }
        return mViewPortHandler.contentBottom() - fraction * mViewPortHandler.contentHeight();
    }

    /** Turns pairs of (x, y) values into pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    /** The x value at a pixel. */
    public float pixelToXValue(float px) {
        return (px - mViewPortHandler.contentLeft() - mViewPortHandler.getTransX())
                / (mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX()) * deltaX + xChartMin;
    }
}

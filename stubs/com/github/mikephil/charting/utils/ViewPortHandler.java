// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: the chart's size, the content area inside its offsets, and the horizontal zoom and scroll of the content.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Keeps only a horizontal scale and scroll as plain floats, while MPAndroidChart holds its zoom,
 * vertical too, in a touch matrix.
 */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;
    private float mScaleX = 1f;
    private float mTransX;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    /**
     * Only stores the size, while MPAndroidChart also reapplies the current offsets to the new
     * size; here the content area stays as it was until restrainViewPort is called.
     */
    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
        limitTransAndScale();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        x = (float) ((int) (x * 100f)) / 100f;
        return mContentRect.right >= x - 1;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public float getScaleX() {
        return mScaleX;
    }

    /** Horizontal scroll of the content in px (0 or less). */
    public float getTransX() {
        return mTransX;
    }

    /** The content is at least this many times the width of the content area. */
    public void setMinimumScaleX(float xScale) {
        mMinScaleX = Math.max(1f, xScale);
        limitTransAndScale();
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale;
        limitTransAndScale();
    }

    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
        limitTransAndScale();
    }

    public void setTransX(float transX) {
        mTransX = transX;
        limitTransAndScale();
    }

    private void limitTransAndScale() {
        mScaleX = Math.max(mMinScaleX, Math.min(mMaxScaleX, mScaleX));
        float maxTrans = -(contentWidth() * (mScaleX - 1f));
        mTransX = Math.max(maxTrans, Math.min(0, mTransX));
    }
}

// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: a value axis on the left or right, with its range.
package com.github.mikephil.charting.components;

/**
 * Value axis on one side; calculate sets its minimum, maximum and range from the data and the
 * custom bounds.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency mAxisDependency;
    private float mCustomAxisMax = Float.NaN;
    private float mCustomAxisMin = Float.NaN;
    private boolean mStartAtZero = true;
    private boolean mInverted;
    private boolean mDrawTopYLabelEntry = true;
    private int mLabelCount = 6;
    public float mAxisMaximum;
    public float mAxisMinimum;
    public float mAxisRange;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public void resetAxisMaxValue() {
        mCustomAxisMax = Float.NaN;
    }

    public void resetAxisMinValue() {
        mCustomAxisMin = Float.NaN;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public boolean isInverted() {
        return mInverted;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    /**
     * Only a floor of 2 applies here, while the library also caps the count at 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Sets the range from the data's: the custom bounds win, else 0 (if started at zero) or the data's. */
    public void calculate(float dataMin, float dataMax) {
        if (Float.isNaN(dataMin) || Float.isNaN(dataMax)) {
            dataMin = 0;
            dataMax = 0;
        }
        // Data from 3 to 8 with start at zero gives 0 to 8 and a range of 8; unlike the library,
        // no space is added above the maximum.
        float min = Float.isNaN(mCustomAxisMin) ? (mStartAtZero ? Math.min(0, dataMin) : dataMin) : mCustomAxisMin;
        float max = Float.isNaN(mCustomAxisMax) ? dataMax : mCustomAxisMax;
        if (max <= min) {
            max = min + 1;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = max - min;
    }
}

// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: a series of bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends BaseDataSet<BarEntry> implements IBarDataSet {
    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public float getBarSpace() {
        return mBarSpace;
    }

    /** Part of each bar's slot left empty, in percent (e.g. 15). */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }
}

// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: a series of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    /** Space between bars, as a part of the bar's slot (0 to 1). */
    float getBarSpace();
}

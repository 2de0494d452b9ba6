// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: the left, top, right and bottom values of each bar of a series, four floats a bar.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    /** left, top, right, bottom of each bar; values until transformed to pixels. */
    public final float[] buffer;
    private int index;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private float barSpace;
    private int dataSetIndex;
    private final int dataSetCount;
    private boolean inverted;

    public BarBuffer(int size, int dataSetCount) {
        buffer = new float[size];
        this.dataSetCount = Math.max(1, dataSetCount);
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setBarSpace(float barSpace) {
        this.barSpace = barSpace;
    }

    public void setDataSet(int index) {
        this.dataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public int size() {
        return index;
    }

    /** Fills the buffer with the bars of {@code data}: each series takes its share of the slot of an x index. */
    public void feed(IBarDataSet data) {
        index = 0;
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        float slot = 1f / dataSetCount;
        float half = slot * (1f - barSpace) / 2f;
        for (int i = 0; i < count && index + 4 <= buffer.length; i++) {
            BarEntry entry = data.getEntryForIndex(i);
            float center = entry.getXIndex() - 0.5f + slot * dataSetIndex + slot / 2f;
            float y = entry.getVal() * phaseY;
            float top = inverted ? Math.min(y, 0) : Math.max(y, 0);
            float bottom = inverted ? Math.max(y, 0) : Math.min(y, 0);
            buffer[index++] = center - half;
            buffer[index++] = top;
            buffer[index++] = center + half;
            buffer[index++] = bottom;
        }
    }
}

/*
 * Turns a list of daily growth values into one filled line against the left axis, labelled with as
 * many recent dates as there are values, and adds the benchmark as a limit line. setChartData can
 * be called again: it replaces both the data and the left axis's limit lines each time.
 * ChartAxisRenderer is a y-axis renderer that only changes the stroke width of the axis line
 * paint.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.liulishuo.overlord.corecourse.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The performance screen's growth line: one point a day, in the given colour, with the benchmark
 * as a limit line on the left axis.
 */
public class PerformanceMoreLineChart extends LineChart {

    public PerformanceMoreLineChart(Context context) {
        super(context);
    }

    public PerformanceMoreLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChartData(List<Float> growth, float benchmark, int color) {
        // A null list is treated as empty, and the copy means later changes to the caller's list
        // do not reach the chart.
        ArrayList<Float> values = growth == null ? new ArrayList<Float>() : new ArrayList<>(growth);
        ArrayList<Entry> entries = ChartUtils.toEntries(values);
        // There is one x label per value, so label i belongs to entry i.
        ArrayList<String> xVals = ChartUtils.getRecentDateLabels(values.size());

        LineDataSet set = new LineDataSet(entries, null);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(color);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setDrawFilled(true);
        set.setFillColor(color);

        // Removing the old limit lines first stops repeated calls from stacking several benchmark
        // lines.
        getAxisLeft().removeAllLimitLines();
        getAxisLeft().addLimitLine(ChartUtils.createLimitLine(benchmark, ""));
        setData(new LineData(xVals, (ILineDataSet) set));
        invalidate();
    }

    /**
     * The performance charts' y axis: its line drawn lineStroke wide.
     */
    public static class ChartAxisRenderer extends YAxisRenderer {
        public ChartAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans,
                                 float lineStroke) {
            super(viewPortHandler, yAxis, trans);
            // mAxisLinePaint is set up by the superclass constructor, so the width can only be
            // changed after super(...); lineStroke is in pixels, as Paint stroke widths are.
            mAxisLinePaint.setStrokeWidth(lineStroke);
        }
    }
}

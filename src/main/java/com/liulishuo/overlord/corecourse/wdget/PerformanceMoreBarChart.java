/*
 * Configures an MPAndroidChart bar chart for a horizontally scrolling history of scores: no
 * zooming, legend or highlighting, labels along the bottom, disabled y axes, and a benchmark limit
 * line. setScores reverses the given scores, turns them into bar entries by position, sizes the y
 * range to fit them and scrolls to the end of the x range. A custom renderer draws each bar as a
 * fixed 10dp rounded pill centred in its slot, in the colour from setBarColor, with a thin grey
 * line from the bar's top to the top of the canvas. After the chart draws, ChartUtils draws the
 * right y axis over it, and vertical drags are reported as not handled, which leaves them to the
 * parent.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.util.ChartUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * 一个用以简化chart系列中与本项目需求相关的配置以及项目通用配置的集成类
 */
public class PerformanceMoreBarChart extends BarChart {

    private Typeface typeface;
    private Paint guidePaint;

    /**
     * Decides for each touch event whether the gesture is a vertical scroll; it is created near
     * the end of initChart.
     */
    private ChartUtils.ScrollDirectionDetector gestureDetector;

    public PerformanceMoreBarChart(Context context) {
        super(context);
        initChart();
    }

    public PerformanceMoreBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public PerformanceMoreBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
    }

    /**
     * Returns false for a vertical scroll, so this chart does not consume it; every other event
     * goes to the chart's own touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.isVerticalScroll(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private void initChart() {
        typeface = Typeface.DEFAULT;

        setScaleEnabled(false);
        setDrawBarShadow(false);
        setDrawGridBackground(false);
        setDrawMarkerViews(false);

        // X轴
        getLegend().setEnabled(false);
        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);
        setDescription(null);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setLabelsToSkip(0);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(0x8a000000);
        xAxis.setTextSize(10f);
        xAxis.setTypeface(typeface);

        // Y轴
        getAxisLeft().setEnabled(false);
        getAxisRight().setEnabled(false);

        // Both y axes are disabled but still get a maximum of 60, the same floor that setScores
        // uses.
        getAxisLeft().setAxisMaxValue(60);
        getAxisRight().setAxisMaxValue(60);
        getAxisRight().setTypeface(typeface);

        // With a minimum x scale of 7, the chart shows about a seventh of its x range at once and
        // scrolls sideways through the rest.
        getViewPortHandler().setMinimumScaleX(7);

        // Editor preview: 40 random scores from 0 to 49, with a 0 inserted at index 0 and another
        // at index 38, 42 values in all, against a benchmark of 30.
        if (isInEditMode()) {
            ArrayList<Float> data = new ArrayList<>();
            Random r = new Random();

            for (int i = 0; i < 40; i++) {
                data.add((float) r.nextInt(50));
            }
            data.add(0, 0f);
            data.add(38, 0f);

            setScores(data, 30);
        }

        // Replaces the default renderers with the pill-bar renderer below and, for both y axes,
        // the axis renderer from PerformanceMoreLineChart with a 3dp stroke argument.
        setRenderer(new BarRenderer(this, mAnimator, mViewPortHandler));

        float lineStroke = DensityUtil.dp(3);
        setRendererLeftYAxis(new PerformanceMoreLineChart.ChartAxisRenderer(
                mViewPortHandler, mAxisLeft, mLeftAxisTransformer, lineStroke));
        setRendererRightYAxis(new PerformanceMoreLineChart.ChartAxisRenderer(
                mViewPortHandler, mAxisRight, mRightAxisTransformer, lineStroke));

        gestureDetector = new ChartUtils.ScrollDirectionDetector();

        ChartUtils.AxisHelper.hideRightAxis(this);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ChartUtils.AxisHelper.drawRightYAxis(this, canvas);
    }

    /**
     * The caller's list is cloned before reversing, so it keeps its order; entry i holds the i-th
     * value of the reversed list, so the last score given sits at x index 0. maxY keeps a floor of
     * 60 and 10 of headroom: a top score of 45 gives 60, and one of 55 gives 65.
     */
    public void setScores(ArrayList<Float> scores, float desire) {
        // Y轴数据重置
        ArrayList<Float> reversed = (ArrayList<Float>) scores.clone();
        Collections.reverse(reversed);

        // X轴数据
        ArrayList<String> xVals = ChartUtils.getRecentDateLabels(scores.size());

        // Y轴数据
        ArrayList<BarEntry> yVals = new ArrayList<>();
        float maxValue = 0;
        for (int i = 0; i < reversed.size(); i++) {
            float val = reversed.get(i);
            if (maxValue < val) {
                maxValue = val;
            }
            BarEntry barEntry = new BarEntry(val, i);
            yVals.add(barEntry);
        }

        float maxY = Math.max(60, maxValue + 10f);
        getAxisLeft().setAxisMaxValue(maxY);
        getAxisRight().setAxisMaxValue(maxY);

        com.github.mikephil.charting.data.BarDataSet set1;

        set1 = new com.github.mikephil.charting.data.BarDataSet(yVals, null);
        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, dataSets);
        // Bars are plotted against the right axis, which is also where the limit line goes.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setValueTextSize(12f);
        set1.setValueTextColor(0x8a000000);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Zero bars get no value label. Otherwise the value is written with two decimals,
                // and replaceFirst with the regex ".$" drops the last character, leaving one
                // decimal: 12.5 becomes "12.50" and then "12.5", and 12 becomes "12.0".
                if (value == 0) {
                    return "";
                }
                DecimalFormat formatter = new DecimalFormat("0.00");
                String formattedValue = formatter.format(value);
                // 小数点0省略
                return formattedValue.replaceFirst(".$", "");
            }

        });
        set1.setValueTypeface(typeface);

        this.setData(data);

        LimitLine limitLine = ChartUtils.createLimitLine(desire,
                getContext().getString(
                        R.string.performance_chart_benchmark_reach
                ));
        limitLine.setTypeface(typeface);
        limitLine.setTextSize(12f);

        LimitLine ll = limitLine;
        getAxisRight().addLimitLine(ll);

        // Scrolls the view to the right end of the x range.
        moveViewToX(getXChartMax());
    }

    /**
     * Bar fill colour; 0, which is fully transparent, until setBarColor is called.
     */
    @ColorInt
    private int barColor;

    public void setBarColor(@ColorInt int barColor) {
        if (this.barColor == barColor) {
            return;
        }
        this.barColor = barColor;
        invalidate();
    }

    /**
     * Overrides the library's bar drawing: it ignores the computed bar width and draws a
     * fixed-width rounded bar for each entry.
     */
    private class BarRenderer extends com.github.mikephil.charting.renderer.BarChartRenderer {
        BarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        @Override
        protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet, int index) {
            guidePaint = new Paint();
            guidePaint.setColor(0xffd8d8d8);
            guidePaint.setStrokeWidth(DensityUtil.dp(0.5f));

            float barWidth = DensityUtil.dp(10);
            float right;

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            float phaseX = mAnimator.getPhaseX();
            float phaseY = mAnimator.getPhaseY();

            com.github.mikephil.charting.buffer.BarBuffer buffer = mBarBuffers[index];
            buffer.setPhases(phaseX, phaseY);
            buffer.setBarSpace(dataSet.getBarSpace());
            buffer.setDataSet(index);
            buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
            // feed fills buffer.buffer with four chart values per bar, left, top, right and
            // bottom, and the next call converts them to pixels in place.
            buffer.feed(dataSet);
            trans.pointValuesToPixel(buffer.buffer);
            // Bars are in x order, so those ending left of the viewport are skipped and the loop
            // stops at the first one that starts beyond its right edge.
            for (int j = 0; j < buffer.size(); j += 4) {
                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                    continue;
                }
                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                    break;
                }
                float left = buffer.buffer[j];
                float top = buffer.buffer[j + 1];
                right = buffer.buffer[j + 2];
                float bottom = buffer.buffer[j + 3];

                float halfBar = barWidth / 2f;
                // Centres a 10dp bar in its slot: a slot from 100 to 140px with a 10px bar draws
                // from 115 to 125. The corner radius of half the width rounds the ends into a
                // pill.
                float drawLeft = (left + (right - left) / 2 - halfBar);
                float drawRight = drawLeft + barWidth;
                float center = drawLeft + (drawRight - drawLeft) / 2;

                mRenderPaint.setColor(barColor);
                RectF bar = new RectF(drawLeft, top, drawRight, bottom);

                c.drawRoundRect(bar, halfBar, halfBar, mRenderPaint);
                // Guide line from the bar's top up to the top of the canvas at y = 0.
                c.drawLine(center, top, center, 0, guidePaint);
            }
        }
    }
}

/*
 * Shows one filled, smoothed line of values on an MPAndroidChart line chart. Labels, the legend,
 * zoom and highlighting are turned off, and only the x grid lines are drawn. showGrowUpData
 * replaces the data and chooses the line colour from score bands. onDraw then has ChartUtils draw
 * a right-hand y axis over the finished chart. Touch events judged to be vertical scrolls are
 * refused, so a scrolling parent can take them.
 */
package com.liulishuo.overlord.corecourse.wdget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.LineData
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.util.ChartUtils

class PerformanceStudyQualityLineChart : LineChart {

    private var score: Float = 0F
    /**
     * Created in initChart, which every constructor calls, so the non-null assertion in
     * onTouchEvent holds.
     */
    private var touchInterceptor: ChartUtils.ScrollDirectionDetector? = null
    private var dataSet: LineDataSet? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false refuses the gesture, so the parent can scroll vertically while
        // horizontal movement still reaches the chart.
        if (touchInterceptor!!.isVerticalScroll(event)) {
            // vertical scrolls are left to the parent
            return false
        }
        return super.onTouchEvent(event)
    }

    constructor(context: Context) : super(context) {
        initChart()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initChart()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr) {
        initChart()
    }

    private fun initChart() {
        getXAxis().setDrawGridLines(true)
        getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
        getXAxis().setDrawAxisLine(false)
        getXAxis().setDrawLabels(false)
        getXAxis().setGridColor(resources.getColor(CourseResources.ColorRes2.cc_dark_3))
        getXAxis().setGridLineWidth(1f)

        getAxisRight().removeAllLimitLines()
        getAxisRight().setStartAtZero(false)
        getAxisRight().setDrawGridLines(false)
        getAxisRight().setDrawAxisLine(false)
        getAxisRight().setDrawLabels(false)

        getAxisLeft().removeAllLimitLines()
        getAxisLeft().setStartAtZero(false)
        getAxisLeft().setDrawGridLines(false)
        getAxisLeft().setDrawAxisLine(false)
        getAxisLeft().setDrawLabels(false)

        getViewPortHandler().setMinimumScaleX(7F)

        val legend = getLegend()
        legend.setEnabled(false)
        setDrawMarkerViews(false)
        setDescription(null)
        setDrawGridBackground(false)
        setDrawBorders(false)

        setScaleYEnabled(false)
        setScaleXEnabled(false)
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setPinchZoom(false)
        setHighlightPerDragEnabled(false)
        setHighlightPerTapEnabled(false)

        touchInterceptor = ChartUtils.ScrollDirectionDetector()

        // In the layout preview the chart shows 60 points at zero, using the current score of 0,
        // so the red band colour.
        if (isInEditMode) {
            showGrowUpData(ChartUtils.createConstantList(0F, 60), score)
        }
    }

    /**
     * Replaces the chart data with one point per value. Each x label is an empty string, so no
     * labels show. growUpData is copied into an ArrayList for ChartUtils.toEntries, so any List
     * type is accepted.
     */
    fun showGrowUpData(growUpData: List<Float>, score: Float) {
        val size = growUpData.size
        this.score = score

        val xVals = ArrayList<String>()
        for (i in 0 until size) {
            xVals.add("")
        }

        // Bands: below 35 is red, 35 to 49 orange, 50 to 64 blue, and 65 and above green (the last
        // two branches share a colour). For example, a score of 50 gives blue.
        val color = if (score < 35) {
            ContextCompat.getColor(context, CourseResources.ColorRes2.cc_red_1)
        } else if (score < 50) {
            ContextCompat.getColor(context, CourseResources.ColorRes2.cc_orange_1)
        } else if (score < 65) {
            ContextCompat.getColor(context, CourseResources.ColorRes2.cc_blue_2)
        } else if (score < 80) {
            ContextCompat.getColor(context, CourseResources.ColorRes2.cc_green_1)
        } else {
            ContextCompat.getColor(context, CourseResources.ColorRes2.cc_green_1)
        }
        val studyGrowUpYVals = ChartUtils.toEntries(ArrayList(growUpData))

        // The left axis is fixed at -5 to 100 regardless of the data, and the data set is tied to
        // the left axis below; values outside this range fall off the chart.
        getAxisLeft().setAxisMaxValue(100F)
        getAxisLeft().setAxisMinValue(-5F)
        getAxisLeft().setInverted(false)

        dataSet = createDataSet(color, studyGrowUpYVals, true)
        data = LineData(xVals, dataSet as ILineDataSet?)

        // This scrolls to the last x value, then requires the whole series to be visible; zero
        // offsets let the line run to every edge of the view.
        moveViewToX(getXChartMax())
        setVisibleXRangeMinimum(size.toFloat())
        setViewPortOffsets(0F, 0F, 0F, 0F)
    }

    private fun createDataSet(color: Int, entries: ArrayList<Entry>, isLeft: Boolean): LineDataSet {
        val set = LineDataSet(entries, null)
        set.setAxisDependency(if (isLeft) YAxis.AxisDependency.LEFT else YAxis.AxisDependency.RIGHT)
        set.setColor(color)
        set.setLineWidth(6f)
        set.setDrawCircles(false)
        set.setDrawValues(false)
        set.setDrawCircleHole(false)
        set.setDrawFilled(true)
        set.setHighlightEnabled(true)
        set.setFillColor(color)
        // 26 out of 255 makes the fill about 10% opaque, so the area under the line is a faint
        // tint of the line colour.
        set.setFillAlpha(26)
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        return set
    }

    /**
     * Left empty so the chart draws no grid background.
     */
    override fun drawGridBackground(canvas: Canvas) {
        // we should do nothing
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        ChartUtils.AxisHelper.drawRightYAxis(this, canvas)
    }

    companion object
}

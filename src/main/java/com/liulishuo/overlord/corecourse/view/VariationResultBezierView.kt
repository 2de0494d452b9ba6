/*
 * Draws a fixed hump-shaped Bézier curve above a pair of x/y axes, shades the part of it up to a
 * ranking, and puts a dot and a rounded label at that point. init reads the styled attributes into
 * fields, and setupPaints turns them into paints. onSizeChanged turns the view size into plot
 * geometry, fill shaders and pixel control points, so it must run before onDraw. onDraw samples
 * and strokes the whole curve, then samples and fills the ranking part, then draws the axes,
 * titles and marker on top. curvePoints and mCurrentPoint are shared scratch state: each curve
 * pass fills them with sampleCurve and clears them with resetCurve before the next pass.
 */
package com.liulishuo.overlord.corecourse.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.liulishuo.overlord.corecourse.R
import java.util.ArrayList

/**
 * 排名结果贝塞尔曲线控件
 */
@Suppress("LargeClass")
class VariationResultBezierView : View {

    /**
     * Normalised control points: x runs 0..1 across the plot width and y runs 0..1 from the plot
     * top down to the x axis, so a smaller y draws higher. A Bézier curve starts and ends on its
     * end control points. So x 0 and 1 make the curve span exactly the plot width, and y 1 at both
     * ends puts both ends on the axis level.
     */
    companion object {
        // 注意:第一个控制点的 x 坐标需要为 0, 最后一个控制点的 x 坐标需要为 1
        private val CONTROL_POINTS = arrayOf(
            FloatPair(0f, 1f),
            FloatPair(0.1f, 0.7f),
            FloatPair(0.15f, 0.15f),
            FloatPair(0.25f, 0.05f),
            FloatPair(0.37f, 0.1f),
            FloatPair(0.55f, 1f),
            FloatPair(0.85f, 1f),
            FloatPair(1f, 1f)
        )
    }

    private lateinit var mAxisPaint: Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mBezierFillPaint: Paint

    private var xAxisTitle: String = ""
    private var yAxisTitle: String = ""
    private var axisStrokeWidth = 0f
    private var titleColor: Int = 0
    private var titleTextSize = 0f
    private var titleMarginAxis = 0f
    private var axisMarginBorder = 0f
    private var axisColor: Int = 0
    /**
     * Room kept right of the x axis for its title; it is part of axisRightInset.
     */
    private var xAxisTextWidth = 0f
    /**
     * Room kept above the y axis for its title; it is part of axisTopInset.
     */
    private var yAxisTextHeight = 0f
    /**
     * Used as the gap below the x axis, as part of the top inset, and to lift the x title's
     * baseline above the axis.
     */
    private var extraMargin = 0f

    /**
     * createGradients gives each shader the same start and end colour, so each fill paints one
     * flat colour.
     */
    private lateinit var mBezierFillShader: LinearGradient
    private lateinit var mRankingBezierFillShader: LinearGradient

    /**
     * Size minus padding. A value of 0 here means the geometry has not been computed yet (see
     * onSizeChanged).
     */
    private var contentWidth = 0f
    private var contentHeight = 0f
    private var plotWidth = 0f
    private var plotHeight = 0f
    private var plotLeft = 0f // x 轴有效起点
    private var axisRightInset = 0f // x 轴结束点距离右边偏移
    private var axisTopInset = 0f // y 轴结束点距离顶部偏移
    private var bottomMargin = 0f // x 轴距离底部的间距

    /** x/y 轴伸展系数 */
    private var scaledWidth = 0f
    /**
     * Both scale factors equal plotWidth and plotHeight and multiply the normalised control
     * points.
     */
    private var scaledHeight = 0f

    // controlPoints + countCurvePoint => curvePoints
    /**
     * 采样得到的曲线点
     */
    private var curvePoints: ArrayList<PointF> = ArrayList()
    /**
     * 贝塞尔曲线控制点
     */
    private var controlPoints: ArrayList<PointF> = ArrayList<PointF>(8)

    /**
     * 迭代点
     */
    private var mCurrentPoint: PointF? = null
    /**
     * Holds the whole stroked curve, built anew on each draw pass by drawBezierLine.
     */
    private lateinit var  mBezierPath: Path
    private lateinit var  mBezierPaint: Paint

    private var bezierColor: Int = 0
    private var bezierStrokeWidth = 0f
    private var bezierFillColor: Int = 0

    /**
     * setRanking clamps it. 100 puts the marker at the curve start (t = 0) and 0 puts it at the
     * end (t = 1).
     */
    private var ranking: Int = 0 // 排名, 0~100
    private lateinit var  mRankingBezierPath: Path
    private lateinit var  mRankingPaint: Paint
    private lateinit var  mRankingBezierFillPaint: Paint

    private var rankingFillColor: Int = 0
    private var rankingPointColor: Int = 0

    private var rankingTextSize: Float = 0f
    private var rankingText: String = ""
    private lateinit var  mRankingTextPaint: Paint

    /**
     * Size of the label background; its bottom edge sits rankingBgMargin above the dot centre.
     */
    private var rankingBgWidth: Float = 0f
    private var rankingBgHeight: Float = 0f
    private var rankingBgColor: Int = 0
    private var rankingBgMargin: Float = 0f
    private var rankingBgRadius: Float = 0f
    private lateinit var  mRankingTextBgPaint: Paint

    /**
     * With no attributes, every dimension and colour field keeps its 0 default, and colour 0 is
     * fully transparent.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * Attributes must be read before setupPaints, because the paints copy these field values. A
     * missing attribute falls back to 0 or an empty string.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        // Load attributes
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VariationResultBezierView)
            xAxisTitle = typedArray.getString(R.styleable.VariationResultBezierView_x_axis_title) ?: ""
            yAxisTitle = typedArray.getString(R.styleable.VariationResultBezierView_y_axis_title) ?: ""
            axisStrokeWidth = typedArray.getDimension(R.styleable.VariationResultBezierView_axis_stroke_width, 0f)
            titleColor = typedArray.getColor(R.styleable.VariationResultBezierView_title_color, 0)
            titleTextSize = typedArray.getDimension(R.styleable.VariationResultBezierView_title_text_size, 0f)
            titleMarginAxis = typedArray.getDimension(R.styleable.VariationResultBezierView_title_margin_axis, 0f)
            axisMarginBorder = typedArray.getDimension(R.styleable.VariationResultBezierView_axis_margin_border, 0f)
            axisColor = typedArray.getColor(R.styleable.VariationResultBezierView_axis_color, 0)
            bezierStrokeWidth = typedArray.getDimension(R.styleable.VariationResultBezierView_bezier_stroke_width, 0f)
            bezierColor = typedArray.getColor(R.styleable.VariationResultBezierView_bezier_color, 0)
            bezierFillColor = typedArray.getColor(R.styleable.VariationResultBezierView_bezier_fill_color, 0)

            rankingFillColor = typedArray.getColor(R.styleable.VariationResultBezierView_ranking_fill_color, 0)
            rankingPointColor = typedArray.getColor(R.styleable.VariationResultBezierView_ranking_point_color, 0)
            rankingTextSize = typedArray.getDimension(R.styleable.VariationResultBezierView_ranking_text_size, 0f)
            rankingBgWidth = typedArray.getDimension(R.styleable.VariationResultBezierView_ranking_bg_width, 0f)
            rankingBgHeight = typedArray.getDimension(R.styleable.VariationResultBezierView_ranking_bg_height, 0f)
            rankingBgColor = typedArray.getColor(R.styleable.VariationResultBezierView_ranking_bg_color, 0)
            rankingBgMargin = typedArray.getDimension(R.styleable.VariationResultBezierView_ranking_bg_margin, 0f)
            rankingBgRadius = typedArray.getDimension(R.styleable.VariationResultBezierView_ranking_bg_radius, 0f)

            extraMargin = typedArray.getDimension(R.styleable.VariationResultBezierView_extra_margin, 0f)
            xAxisTextWidth = typedArray.getDimension(R.styleable.VariationResultBezierView_x_axis_text_width, 0f)
            yAxisTextHeight = typedArray.getDimension(R.styleable.VariationResultBezierView_y_axis_text_height, 0f)
            typedArray.recycle()
        }

        // setup paint brush
        setupPaints(context)
    }

    /**
     * Builds every paint and both paths once. The two fill paints get their shaders only when
     * drawn, because the shaders depend on sizes known after onSizeChanged.
     */
    private fun setupPaints(context: Context) {
        mBezierPaint = Paint()
        mBezierPaint.color = bezierColor
        mBezierPaint.strokeWidth = bezierStrokeWidth
        mBezierPaint.style = Paint.Style.STROKE
        mBezierPaint.isAntiAlias = true

        mRankingPaint = Paint()
        mRankingPaint.color = rankingPointColor
        applyFillStyle(mRankingPaint)

        // 坐标轴样式
        mAxisPaint = Paint()
        mAxisPaint.color = axisColor
        mAxisPaint.strokeWidth = axisStrokeWidth
        // FILL style does not stop the axes showing: Canvas.drawLine ignores the style and uses
        // strokeWidth.
        applyFillStyle(mAxisPaint)

        // 标题样式
        mTextPaint = Paint()
        mTextPaint.color = titleColor
        mTextPaint.textSize = titleTextSize
        applyFillStyle(mTextPaint)

        mRankingTextBgPaint = Paint()
        mRankingTextBgPaint.color = rankingBgColor
        applyFillStyle(mRankingTextBgPaint)

        // 文字. 层叠在背景之上
        mRankingTextPaint = Paint()
        mRankingTextPaint.textSize = rankingTextSize
        mRankingTextPaint.color = Color.WHITE
        // Centre alignment makes the x given to drawText the middle of the text, which
        // drawRankingLabel relies on to centre the label.
        mRankingTextPaint.textAlign = Paint.Align.CENTER
        mRankingTextPaint.typeface = Typeface.DEFAULT_BOLD
        mRankingTextPaint.isAntiAlias = true

        // 渐变
        mBezierFillPaint = Paint()
        mRankingBezierFillPaint = Paint()

        mBezierPath = Path()
        mRankingBezierPath = Path()
    }

    private fun applyFillStyle(paint: Paint) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
    }

    /**
     * Geometry is computed only while contentWidth or contentHeight is 0, so the first non-empty
     * size fixes it; later calls rebuild shaders and control points from that same layout.
     * Example: contentWidth 600, axisMarginBorder 20, xAxisTextWidth 60 and titleMarginAxis 8 give
     * axisRightInset 88 and plotWidth 492.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // 只用初始化一次
        if (0f == contentWidth || 0f == contentHeight) {
            contentWidth = w - paddingLeft - paddingRight.toFloat()
            contentHeight = h - paddingTop - paddingBottom.toFloat()

            plotLeft = axisMarginBorder
            axisRightInset = plotLeft + xAxisTextWidth + titleMarginAxis
            axisTopInset = yAxisTextHeight + extraMargin + titleMarginAxis
            bottomMargin = extraMargin

            plotWidth = contentWidth - plotLeft - axisRightInset
            // Example: contentHeight 400, yAxisTextHeight 30, extraMargin 10 and titleMarginAxis 8
            // give axisTopInset 48, bottomMargin 10, plotHeight 342 and the x axis at y 390.
            plotHeight = contentHeight - axisTopInset - bottomMargin

            scaledWidth = plotWidth
            scaledHeight = plotHeight
        }

        // 创建渐变着色器
        createGradients()

        // 初始化增长曲线控制点
        initControlCurve()
    }

    /**
     * Both gradients run vertically from the top down to the x axis line.
     */
    private fun createGradients() {
        mBezierFillShader =
            LinearGradient(
                0f, 0f, 0f, contentHeight - bottomMargin, bezierFillColor, bezierFillColor, Shader.TileMode.CLAMP
            )

        mRankingBezierFillShader =
            LinearGradient(
                0f, 0f, 0f, contentHeight - bottomMargin, rankingFillColor, rankingFillColor,
                Shader.TileMode.CLAMP
            )
    }

    private fun initControlCurve() {
        val transX = plotLeft
        // Subtracting the stroke width lifts y 1 to just above the axis: 1 × 342 + 48 − 2 = 388,
        // against the axis at 390.
        val transY = axisTopInset - axisStrokeWidth
        controlPoints.clear()
        // Clears first so a repeated size change does not append a second set of points. Only the
        // first point is moved 4 px right of plotLeft.
        CONTROL_POINTS.forEachIndexed { index, element ->
            controlPoints.add(
                when (index) {
                    // 左起第一个点做一些像素级别的偏移
                    0 -> PointF(element.first * scaledWidth + transX + 4, element.second * scaledHeight + transY)
                    else -> PointF(element.first * scaledWidth + transX, element.second * scaledHeight + transY)
                }
            )
        }

        // 构造曲线点列表
        sampleCurve(1f)
    }

    /**
     * Order matters: full-curve fill, then ranking fill over it, then axes over both fills, then
     * the marker last. curvePoints is empty after the previous frame's reset, so it is re-sampled
     * here; right after onSizeChanged it is already filled.
     */
    override fun onDraw(canvas: Canvas) {
        // 增长曲线
        if (curvePoints.isEmpty())
            sampleCurve(1F)

        drawBezierCurve(canvas)

        // 排名曲线
        drawRankingCurve(canvas)

        // 坐标, 文字
        drawAxes(canvas)

        // 排名圆点
        drawRankingMarker(canvas)
    }

    /**
     * Resetting last leaves an empty list and a null mCurrentPoint, which drawRankingCurve needs.
     */
    private fun drawBezierCurve(canvas: Canvas) {
        drawBezierSegments(canvas)
        fillBezierCurve(canvas)
        resetCurve()
    }

    /**
     * 绘制贝塞尔曲线
     */
    private fun drawBezierSegments(canvas: Canvas) {
        // Walks every second sample but always ends on the last one. With 100 samples, i goes 2,
        // 4, …, 96; at 98 the next step would overrun, so i jumps to 99. The loop ends once i
        // passes the list.
        var i = 0
        while (true) {
            drawBezierLine(canvas)
            i += 2
            if (i >= curvePoints.size) {
                return
            }
            if (i != curvePoints.size - 1 && i + 2 >= curvePoints.size) {
                i = curvePoints.size - 1
            }
            // After the first call mCurrentPoint is the same object as curvePoints[0], so set()
            // overwrites that element in place. Index 0 is not read again in this pass.
            mCurrentPoint?.set(curvePoints[i].x, curvePoints[i].y)
            drawBezierLine(canvas)
        }
    }

    /**
     * The first call starts the path at the first sample. Every call then adds a line to
     * mCurrentPoint and strokes the whole path so far.
     */
    private fun drawBezierLine(canvas: Canvas) {
        if (null == mCurrentPoint) {
            mBezierPath.reset()
            mCurrentPoint = curvePoints[0]
            mBezierPath.moveTo(mCurrentPoint!!.x, mCurrentPoint!!.y)
        }

        mBezierPath.lineTo(mCurrentPoint!!.x, mCurrentPoint!!.y)
        canvas.drawPath(mBezierPath, mBezierPaint)
    }

    /**
     * 填充
     */
    private fun fillBezierCurve(canvas: Canvas) {
        mBezierFillPaint.setShader(mBezierFillShader)

        // mCurrentPoint now holds the last sample. The path drops half a stroke width and runs
        // left to plotLeft, and a filled path closes back to its start. So the area between the
        // curve and that line is shaded.
        mCurrentPoint?.let {
            mBezierPath.lineTo(it.x, it.y + bezierStrokeWidth / 2)
            mBezierPath.lineTo(plotLeft, it.y + bezierStrokeWidth / 2)
        }

        canvas.drawPath(mBezierPath, mBezierFillPaint)
    }

    private fun resetCurve() {
        curvePoints.clear()
        mCurrentPoint = null
    }

    /**
     * Only stores the clamped value; it shows on the next onDraw.
     */
    fun setRanking(ranking: Int) {
        this.ranking = when {
            ranking < 0 -> 0
            ranking > 100 -> 100
            else -> ranking
        }
    }

    fun setRankingText(text: String) {
        this.rankingText = text
    }

    private fun drawRankingCurve(canvas: Canvas) {
        val countCurvePoint = controlPoints.size - 1
        // Example: ranking 30 gives coveredT 0.7. t is the curve parameter, so cx is generally not
        // 70% of the plot width.
        val coveredT = 1f - ranking / 100f
        val cx = interpolateX(countCurvePoint, 0, coveredT)

        sampleCurve(coveredT)
        drawRankingSegments(canvas)
        fillRankingCurve(cx, canvas)
        resetCurve()
    }

    /**
     * Same walk as drawBezierSegments, but into the ranking path; it uses mBezierPaint, so the
     * stroke matches the full curve.
     */
    private fun drawRankingSegments(canvas: Canvas) {
        var i = 0
        while (true) {
            drawRankingLine(canvas)
            i += 2
            if (i >= curvePoints.size) {
                return
            }
            if (i != curvePoints.size - 1 && i + 2 >= curvePoints.size) {
                i = curvePoints.size - 1
            }
            mCurrentPoint?.set(curvePoints[i].x, curvePoints[i].y)
            drawRankingLine(canvas)
        }
    }

    /**
     * Same path-building rule as drawBezierLine, applied to mRankingBezierPath.
     */
    private fun drawRankingLine(canvas: Canvas) {
        if (null == mCurrentPoint) {
            mRankingBezierPath.reset()
            mCurrentPoint = curvePoints[0]
            mRankingBezierPath.moveTo(mCurrentPoint!!.x, mCurrentPoint!!.y)
        }

        mRankingBezierPath.lineTo(mCurrentPoint!!.x, mCurrentPoint!!.y)
        canvas.drawPath(mRankingBezierPath, mBezierPaint)
    }

    /**
     * 填充
     */
    private fun fillRankingCurve(cx: Float, canvas: Canvas) {
        mRankingBezierFillPaint.setShader(mRankingBezierFillShader)
        // The last sample can lie up to one 0.01 step of t before coveredT. The path therefore
        // reaches cx, drops to the x axis, runs back to plotLeft and closes to the first sample.
        mRankingBezierPath.lineTo(cx, contentHeight - bottomMargin)
        mRankingBezierPath.lineTo(plotLeft, contentHeight - bottomMargin)
        canvas.drawPath(mRankingBezierPath, mRankingBezierFillPaint)
    }

    /**
     * The sample list is already reset here, so the marker point is evaluated directly at
     * coveredT. The dot radius is a fixed 12 px.
     */
    private fun drawRankingMarker(canvas: Canvas) {
        val countCurvePoint = controlPoints.size - 1
        val coveredT = 1f - ranking / 100f

        // don't call it like `drawCurve() {sampleCurve() ...}` to remove the unnecessary sample of full curve.

        val cx = interpolateX(countCurvePoint, 0, coveredT)
        val cy = interpolateY(countCurvePoint, 0, coveredT)
        drawRankingDot(cx, cy, canvas)
        drawRankingLabel(cx, cy, canvas)
    }

    private fun drawRankingDot(cx: Float, cy: Float, canvas: Canvas) {
        canvas.drawCircle(cx, cy, 12f, mRankingPaint)
    }

    /**
     * Keeps the label inside the plot. Example: width 100, plotLeft 20, stroke 2 and cx 50 give a
     * centred left of 0, below 22, so the label is pinned to 22..122.
     */
    private fun drawRankingLabel(cx: Float, cy: Float, canvas: Canvas) {
        val left: Float
        val right: Float
        var j = cx + rankingBgWidth / 2f
        when {
            cx - rankingBgWidth / 2f < plotLeft + axisStrokeWidth -> {
                // 背景矩形靠左时贴住 y 轴, 不被截断
                left = plotLeft + axisStrokeWidth
                right = left + rankingBgWidth
            }
            j > plotLeft + plotWidth -> {
                // 背景矩形靠右时贴住 x 轴末端, 不被截断
                right = plotLeft + plotWidth
                left = right - rankingBgWidth
            }
            else -> {
                // 背景矩形的中心点与当前排名坐标对齐
                left = cx - rankingBgWidth / 2f
                right = left + rankingBgWidth
            }
        }
        // j is reused: it is now the label's bottom edge, rankingBgMargin above the dot centre.
        j = cy - rankingBgMargin
        val top = j - rankingBgHeight
        val bottom = top + rankingBgHeight
        val rankRectF = RectF(left, top, right, bottom)
        canvas.drawRoundRect(rankRectF, rankingBgRadius, rankingBgRadius, mRankingTextBgPaint)

        // 绘制文字
        val fontMetrics = mRankingTextPaint.fontMetrics
        val tx = rankRectF.centerX()
        var ty = rankRectF.centerY()
        // Moves the baseline so the text's ascent-to-descent box is centred. Example: ascent −30
        // and descent 8 give a half-height of 19, so ty = centreY + 11.
        ty -= fontMetrics.descent - (-fontMetrics.ascent + fontMetrics.descent) / 2f
        canvas.drawText(rankingText, tx, ty - (0f), mRankingTextPaint)
    }

    /**
     * Drawn after both fills so the axis lines stay visible on top of the shading.
     */
    private fun drawAxes(canvas: Canvas) {
        // x 轴
        // y 轴
        // x/y 轴标题
        drawXAxis(canvas)
        drawYAxis(canvas)
        drawAxisTitles(canvas)
    }

    /**
     * 绘制 x 轴坐标线
     */
    private fun drawXAxis(canvas: Canvas) {
        // 起点坐标
        val startX = plotLeft - axisStrokeWidth / 2
        // The x axis starts half a stroke left of plotLeft so it covers the y axis line's outer
        // edge at the corner.
        val startY = contentHeight - bottomMargin

        // 终点坐标
        val stopX = contentWidth - axisRightInset
        // stopX equals plotLeft + plotWidth, the same right edge the ranking label is clamped to.
        val stopY = startY

        // 绘制线段
        canvas.drawLine(startX, startY, stopX, stopY, mAxisPaint)
    }

    /**
     * 绘制 y 轴坐标线
     */
    private fun drawYAxis(canvas: Canvas) {
        // 起点坐标
        val startX = plotLeft
        // Centred on plotLeft, running from the top inset down to the x axis.
        val startY = axisTopInset

        // 终点坐标
        val stopX = startX
        val stopY = contentHeight - bottomMargin

        // 绘制
        canvas.drawLine(startX, startY, stopX, stopY, mAxisPaint)
    }

    private fun drawAxisTitles(canvas: Canvas) {
        // x 轴标题坐标
        val xTitleX = contentWidth - axisRightInset + titleMarginAxis
        val xTitleY = contentHeight - bottomMargin - extraMargin

        // y 轴标题坐标
        val yTitleX = plotLeft
        // The y title's baseline sits titleMarginAxis above the top of the y axis, left-aligned at
        // plotLeft.
        val yTitleY = axisTopInset - titleMarginAxis

        canvas.drawText(xAxisTitle, xTitleX, xTitleY, mTextPaint)
        canvas.drawText(yAxisTitle, yTitleX, yTitleY, mTextPaint)
    }

    /**
     * countCurvePoint [1, ...]
     * @param coveredT 采样的 t 上限 [0, 1]
     */
    private fun sampleCurve(coveredT: Float) {
        // Appends without clearing, so callers must run resetCurve between passes. With 8 control
        // points the curve has degree 7.
        val countCurvePoint = controlPoints.size - 1
        var t = 0f
        var cx:Float
        var cy:Float
        // Samples t in steps of 0.01 up to coveredT: 0 gives one point and 0.5 about 51.
        // Accumulated float rounding can shift the count by one near the limit.
        while (t <= coveredT) {
            // t = i * gap
            cx = interpolateX(countCurvePoint, 0, t)
            cy = interpolateY(countCurvePoint, 0, t)
            curvePoints.add(PointF(cx, cy))

            t += 0.01f
        }
    }

    /**
     * 计算 t 坐标上, 由 [startControlPoint, startControlPoint + countPoint] 所代表的插值
     */
    private fun interpolateX(
        countPoint: Int,
        startControlPoint: Int,
        t: Float
    ): Float {
        // De Casteljau evaluation: mixes two sub-curves of one degree less, down to a plain lerp
        // of adjacent points at countPoint 1. It needs indices
        // startControlPoint..startControlPoint+countPoint. Degree 7 makes 127 calls. t 0 returns
        // the first point's x and t 1 the last point's x.
        return if (countPoint == 1) {
            (1 - t) * controlPoints[startControlPoint].x + t * controlPoints[startControlPoint + 1].x
        } else {
            (1 - t) * interpolateX(countPoint - 1, startControlPoint, t) +
                t * interpolateX(countPoint - 1, startControlPoint + 1, t)
        }
    }

    /**
     * 计算 t 坐标上, 由 [startControlPoint, startControlPoint + countPoint] 所代表的插值
     */
    private fun interpolateY(
        countPoint: Int,
        startControlPoint: Int,
        t: Float
    ): Float {
        // Same recursion as interpolateX for y; calling both with the same t gives one point on
        // the curve.
        return if (countPoint == 1) {
            (1 - t) * controlPoints[startControlPoint].y + t * controlPoints[startControlPoint + 1].y
        } else {
            (1 - t) * interpolateY(countPoint - 1, startControlPoint, t) +
                t * interpolateY(countPoint - 1, startControlPoint + 1, t)
        }
    }
}

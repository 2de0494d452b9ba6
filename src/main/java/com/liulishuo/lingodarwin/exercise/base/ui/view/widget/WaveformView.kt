/*
 * Draws four sine curves across the vertical middle of the view. The first uses the thick primary
 * paint and the rest use the thin secondary paint at falling alpha. Curve height scales with the
 * value from setAmplitude and tapers to nothing at both side edges. Every onDraw advances the
 * phase and calls invalidate, so the curves keep scrolling for as long as the view is drawn.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

/**
 * 多通道波形, 使用 Path 描绘波形图.
 */
class WaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 主要线条粗细单位:像素
    private val primaryStrokeWidth = DensityUtil.dpToPxFloat(context, 2f)

    // 次要线条粗细单位:像素
    private val secondaryStrokeWidth = DensityUtil.dpToPxFloat(context, 1f)

    // 最大振幅, 用于控制生成的 PATH 整体放大的倍数
    private var amplitude: Float = 0.05f

    // 用于控制生成的 PATH曲线的平滑度, 精度的单位像素值
    private val density = 30

    // 用于控制一屏绘制的 PATH 的数量
    private val waveCount = 4

    // PATH 的频率, 值越小将获得越平滑的 PATH
    private val frequency = 3f / 16

    // 控制生成的 PATH 的个体平移的速度, 默认为 -0.2f, 值越小移动速度越快
    private val phaseStep = -0.2f

    // 平移步进器标
    private var phase = phaseStep

    // 主要画笔用于描绘波形最主要的一个通道(独立)
    private val primaryPaint = Paint()

    // 次要画笔用于描绘剩下的波形通道(都使用同一个)
    private val secondaryPaint = Paint()

    // 复用同一个 Path, 每次绘制前重置而不是重新创建.
    private val path = Path()

    // 使用的画笔统一颜色
    private var color = 0

    // 上一个绘制点的坐标
    private var lastX = 0f
    private var lastY = 0f

    init {
        initialize()
    }

    /**
     * 初始化颜色和画笔.
     */
    private fun initialize() {
        color = ContextCompat.getColor(context, LingoDarwinResources.Color2.green)

        primaryPaint.apply {
            this.strokeWidth = primaryStrokeWidth.toFloat()
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = this@WaveformView.color
        }

        secondaryPaint.apply {
            this.strokeWidth = secondaryStrokeWidth.toFloat()
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = this@WaveformView.color
        }
    }

    /**
     * 最大振幅函数, 用于控制 PATH 的最大幅度.
     *
     * @param amplitude 控制最大幅度, 不小于 0.05.
     */
    fun setAmplitude(amplitude: Float) {
        // Values below 0.05, negatives included, become 0.05.
        this.amplitude = max(amplitude, 0.05f)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width
        val h = height
        for (i in 0 until waveCount) {
            val midW = w / 2f
            val midH = h / 2f
            // For a view 200 px tall: midH is 100 and maxAmplitude is 21.
            val maxAmplitude = midH / 4 - 4f

            // For i = 0..3, progress is 1, 0.75, 0.5 and 0.25. The normedAmplitude factors are 1,
            // 0.625, 0.25 and -0.125, so the last curve is flipped. spring is 1, 0.83, 0.67 and
            // 0.5, giving secondary alphas of 212, 170 and 127.
            val progress = 1f - 1f * i / waveCount
            val normedAmplitude = (1.5f * progress - 0.5f) * amplitude
            val spring = min(1.0, (progress / 3f * 2f + 1f / 3f).toDouble()).toFloat()

            if (i != 0) {
                secondaryPaint.alpha = (spring * 255).toInt()
            }

            path.reset()

            var x = 0
            // Points fall every density pixels, and the loop bound lets the last point reach or
            // pass the right edge; with w of 300 the points are 0, 30, ..., 300.
            while (x < w + density) {
                val next = 1 / midW * (x - midW)
                // This parabolic taper is 1 at the centre and 0 at x = 0 and x = w, so each curve
                // meets midH at both edges.
                val scaling = (1f - next.toDouble().pow(2.0).toFloat())
                // Across the full width the sine argument grows by 33.75/π, about 10.7 radians or
                // 1.7 cycles.
                val y = scaling * maxAmplitude * normedAmplitude *
                        sin((180f * x * frequency / (w * Math.PI) + phase)).toFloat() + midH
                if (x == 0) {
                    path.moveTo(x.toFloat(), y)
                } else {
                    path.lineTo(x.toFloat(), y)
                }
                lastX = x.toFloat()
                lastY = y
                x += density
            }

            if (i == 0) {
                canvas.drawPath(path, primaryPaint)
            } else {
                canvas.drawPath(path, secondaryPaint)
            }
        }

        phase += phaseStep
        // Requesting a redraw from inside onDraw keeps the animation running on every frame.
        invalidate()
    }

    companion object
}

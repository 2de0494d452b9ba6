/*
 * Draws a span's text and then a straight underline under it, either dashed or solid with rounded
 * ends, strokeOffset pixels below the baseline. getSize measures the text and stores the width.
 * draw uses that width as the line's length, so the framework's measure-before-draw order is what
 * keeps the line matched to the text.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.style.ReplacementSpan
import com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px

class UnderlineSpan(
    context: Context,
    style: Style,
    color: Int,
    strokeWidth: Int,
    private val strokeOffset: Float,
    private val overrideColor: Boolean
) : ReplacementSpan() {

    enum class Style {
        DOTTED,
        SOLID
    }

    /**
     * Written by getSize and read by draw; 0 until the first measurement.
     */
    private var cachedWidth = 0

    private val paint: Paint = Paint()
    private val path: Path = Path()

    init {
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        if (style == Style.DOTTED) {
            // Dash and gap are both 2dp, converted to pixels.
            paint.pathEffect = DashPathEffect(
                floatArrayOf(
                    dip2px(context, 2f).toFloat(),
                    dip2px(context, 2f).toFloat()
                ), 0f
            )
        } else {
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeCap = Paint.Cap.ROUND
            // The corner radius is half the stroke width; a 4px stroke gives 2px rounding.
            paint.pathEffect = CornerPathEffect(1f * strokeWidth / 2)
        }
        paint.isAntiAlias = true
        paint.isDither = true
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fontMetrics: Paint.FontMetricsInt?
    ): Int {
        // Font metrics are left unchanged, so the line height follows the text paint.
        cachedWidth = paint.measureText(text, start, end).toInt()
        return cachedWidth
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The text paint is borrowed to apply the span's color, then restored, because layout
        // reuses it for the text that follows.
        if (overrideColor) {
            val originColor = paint.color
            paint.color = this.paint.color
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
            paint.color = originColor
        } else {
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }
        path.reset()
        // y is the baseline, so a positive offset puts the line below the text.
        path.moveTo(x, y + strokeOffset)
        path.lineTo(x + cachedWidth, y + strokeOffset)
        canvas.drawPath(path, this.paint)
    }
}

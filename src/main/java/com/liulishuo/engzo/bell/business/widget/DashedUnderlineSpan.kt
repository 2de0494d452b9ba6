/*
 * Draws a dashed underline under a highlighted span, a fixed distance below the baseline, and
 * turns on a forced foreground color for the text. getSize stores the width the superclass reports
 * and pushes the font metrics bottom down so the line has room. draw lets the superclass paint the
 * text, then strokes a straight path of that stored width. draw depends on getSize having run
 * first for the same span, which is the usual text layout order.
 */
package com.liulishuo.engzo.bell.business.widget

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.liulishuo.lingodarwin.center.util.WordSelectionHelper

class DashedUnderlineSpan(
    private val dashOn: Float,
    private val dashOff: Float,
    private val strokeWidth: Float,
    @ColorInt private val lineColor: Int,
    private val baselineOffset: Float,
    @ColorInt private val foregroundColor: Int,
) : WordSelectionHelper.HighlightSpan() {
    /**
     * This paint is separate from the one passed to draw, so the dash effect and stroke color
     * never leak into the text paint.
     */
    private val paint = Paint()

    private val path = Path()

    private var textWidth = 0

    init {
        paint.apply {
            style = Paint.Style.STROKE
            color = lineColor
            strokeWidth = this@DashedUnderlineSpan.strokeWidth
            pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), 0F)
        }
        setForegroundColor(foregroundColor)
        setForegroundEnabled(true)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val size = super.getSize(paint, text, start, end, fm)
        textWidth = size
        if (fm != null) {
            // The offset is truncated to an Int here, so an offset of 6.7 adds 6 to the bottom
            // while draw still places the line at the full 6.7.
            fm.bottom += baselineOffset.toInt()
        }
        return size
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
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        // The path is reused on every draw, so it must be reset or each frame would add another
        // segment to the old ones.
        path.reset()
        path.moveTo(x, y + baselineOffset)
        path.lineTo(x + textWidth, y + baselineOffset)
        canvas.drawPath(path, this.paint)
    }
}

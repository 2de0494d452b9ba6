/*
 * Paints a span's text twice from the same origin, and each pass is clipped to one half of the
 * measured width so the two halves take different colors. It then strokes a dashed vertical line
 * at the split. draw reads the width and font metrics that getSize saved, so the span must be
 * measured before it is drawn.
 */
package com.liulishuo.engzo.bell.business.widget

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import androidx.annotation.ColorInt
import com.liulishuo.lingodarwin.center.util.WordSelectionHelper

/**
 * Draws the text with its left half in one color and its right half in another,
 * with a dashed vertical line at the split.
 */
class ColorSplitDashSpan(@param:ColorInt private val leftColor: Int,
                         @param:ColorInt private val rightColor: Int,
                         @param:ColorInt private val dashColor: Int,
                         private val dashStrokeWidth: Float,
                         private val dashOnLength: Float,
                         private val dashOffLength: Float) : WordSelectionHelper.HighlightSpan() {
    private val path: Path = Path()
    /**
     * Holds the width the superclass returned in the last getSize call; draw uses it for the split
     * point and the right clip edge.
     */
    private var textWidth: Int = 0
    /**
     * Stays null until getSize receives non-null metrics; later calls that pass null keep the
     * earlier value.
     */
    private var fontMetrics: Paint.FontMetricsInt? = null

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {

        val size = super.getSize(paint, text, start, end, fm)
        textWidth = size
        if (fm != null) {
            fontMetrics = fm
        }

        return size
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int,
                      paint: Paint) {

        paint.isAntiAlias = true
        // The halving is integer division: with x = 10 and textWidth = 41, 41 / 2 = 20, so the
        // split falls at 30.0.
        val finalMiddle = x + textWidth / 2

        val str = text.subSequence(start, end).toString()
        paint.color = rightColor
        val rightRect = Rect(finalMiddle.toInt(), top, (x + textWidth).toInt(), bottom)
        canvas.save()
        canvas.clipRect(rightRect)
        canvas.drawText(str, x, y.toFloat(), paint)
        canvas.restore()

        val leftRect = Rect(x.toInt(), top, finalMiddle.toInt(), bottom)
        paint.color = leftColor
        canvas.save()
        canvas.clipRect(leftRect)
        canvas.drawText(str, x, y.toFloat(), paint)
        canvas.restore()

        // Clears the color, anti-aliasing and other settings made above, so the dash uses only the
        // settings that follow.
        paint.reset()


        paint.strokeWidth = dashStrokeWidth
        paint.style = Paint.Style.STROKE

        paint.color = dashColor

        paint.pathEffect = DashPathEffect(floatArrayOf(dashOnLength, dashOffLength), 0f)


        // The dash ends at the baseline plus the font's bottom extent when metrics are known, and
        // at the line bottom otherwise.
        val height = if (fontMetrics != null) {
            y + fontMetrics!!.bottom
        } else {
            bottom
        }
        path.rewind()
        path.moveTo(finalMiddle, top.toFloat())
        path.lineTo(finalMiddle, height.toFloat())


        canvas.drawPath(path, paint)

        paint.xfermode = null

    }
}

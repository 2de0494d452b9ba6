/*
 * ReplacementSpan that draws its text in its own size and colour over a rounded-rect background.
 * getSize and draw both measure through measureText, which applies the span's text size to the
 * shared paint, so the width the layout reserves matches the drawn text. The background reaches
 * padding past the text on the left and right, and spans from the paint's ascent to its bottom.
 */
package com.liulishuo.lingodarwin.ui.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

class RoundBgSpan(
        private val cornerRadius: Int,
        private var backgroundColor: Int,
        private val textColor: Int,
        private val textSize: Int,
        private val padding: Int) : ReplacementSpan() {
    private val rect = RectF()

    /**
     * fontMetricsInt is left alone, so the line height comes from the surrounding text.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int = measureText(paint, text, start, end).roundToInt()

    /**
     * Takes effect the next time the span is drawn.
     */
    fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        rect.left = x - padding
        // Ascent is negative, so the top lies above the baseline y.
        rect.top = y + paint.fontMetrics.ascent
        rect.right = x + measureText(paint, text, start, end) + padding
        rect.bottom = y + paint.fontMetrics.bottom
        // The background is painted first and then the text colour is set, so the text lands on
        // top of it.
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        paint.color = textColor
        paint.textSize = textSize.toFloat()
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    /**
     * The span's textSize is set on the paint before measuring, and that change stays on the
     * caller's paint.
     */
    private fun measureText(paint: Paint, sequence: CharSequence, start: Int, end: Int): Float {
        paint.textSize = textSize.toFloat()
        return paint.measureText(sequence, start, end)
    }
}

/*
 * Centers a drawable vertically on the text line. getSize stretches the line's font metrics so the
 * drawable fits around the font's visual center, and draw shifts the canvas so the drawable's
 * middle lands on that same center.
 */
package com.liulishuo.overlord.live.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * Image span that is vertically centered on the surrounding text.
 */
class CenteredImageSpan(context: Context, @DrawableRes drawableRes: Int) :
    ImageSpan(context, drawableRes) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val d = drawable
        val rect: Rect = d.bounds
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.descent - fmPaint.ascent
            val drHeight = rect.bottom - rect.top
            // Example: ascent -40 and descent 10 give fontHeight 50 and centerY -15, so a 30px
            // drawable sets ascent to -30 and bottom to 0.
            val centerY = fmPaint.ascent + fontHeight / 2
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.bottom = centerY + drHeight / 2
            fm.descent = fm.bottom
        }
        return rect.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val b = drawable

        canvas.save()
        val fmPaint = paint.fontMetricsInt
        val fontHeight = fmPaint.descent - fmPaint.ascent
        // y is the baseline, so adding descent and subtracting half the font height reaches the
        // same center that getSize used.
        val yPos = y + fmPaint.descent - fontHeight / 2
        canvas.translate(x, (yPos - (b.bounds.bottom - b.bounds.top) / 2).toFloat())
        b.draw(canvas)
        canvas.restore()

    }
}

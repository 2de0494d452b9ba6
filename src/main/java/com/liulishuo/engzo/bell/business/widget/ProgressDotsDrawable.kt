/*
 * A Drawable that lays out `length` dots evenly across its bounds and draws the one at `progress`
 * with larger bounds. Each dot is delegated to a SpanDrawer, GradientDotStyle by default. The
 * canvas is translated to each dot's center, and the dot is drawn with rectangles centered on the
 * origin. The setters invalidate the drawable only when a value actually changes.
 */
package com.liulishuo.engzo.bell.business.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.liulishuo.lingodarwin.center.util.toPxInt

class ProgressDotsDrawable : Drawable() {
    private var length = 13
    /**
     * Starts at the middle dot, which is 6 for the default length of 13.
     */
    private var progress: Int = length / 2

    private var dotStyle: SpanDrawer? = GradientDotStyle()
    private val dotWidth = 5.toPxInt()
    private val dotHeight = 12.toPxInt()
    private val selectedWidth = 7.toPxInt()
    private val selectedHeight = 24.toPxInt()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * These rectangles are centered on (0, 0) because draw translates the canvas to each dot's
     * center before drawing.
     */
    private val dotBounds = RectF(
        -dotWidth / 2f,
        -dotHeight / 2f,
        dotWidth / 2f,
        dotHeight / 2f
    )

    private val selectedBounds = RectF(
        -selectedWidth / 2f,
        -selectedHeight / 2f,
        selectedWidth / 2f,
        selectedHeight / 2f
    )

    fun setLength(length: Int) {
        if (this.length != length) {
            this.length = length
            invalidateSelf()
        }
    }

    fun setProgress(progress: Int) {
        // Progress must be in 0 until length, so any new length must be set before a progress that
        // depends on it.
        require(progress in 0 until length) {
            "illegal progress($progress)"
        }

        if (this.progress != progress) {
            this.progress = progress
            invalidateSelf()
        }
    }

    /**
     * Alpha is ignored. Only the color filter is forwarded to the paint.
     */
    override fun setAlpha(alpha: Int) = Unit

    override fun getIntrinsicHeight() = maxOf(dotHeight, selectedHeight)

    /**
     * Every dot is given the width of the selected dot, so 13 dots take 13 × selectedWidth.
     */
    override fun getIntrinsicWidth() = maxOf(dotWidth, selectedWidth) * length

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        val dotSize = maxOf(dotWidth, selectedWidth)
        // Integer spacing between dot centers. With a width of 127, dotSize 7 and 13 dots, the
        // spacing is (127 − 7) / 12 = 10, so centers run from 3.5 to 123.5. A single dot gets a
        // spacing of 0.
        val margin = if (length > 1) (bounds.width() - dotSize) / (length - 1) else 0
        repeat(length) {
            // save and restore keep each translate local to one dot instead of accumulating across
            // dots.
            canvas.save()
            canvas.translate(
                dotSize / 2f + it * margin,
                bounds.height() / 2f
            )
            if (it == progress) {
                dotStyle?.draw(canvas, paint, selectedBounds, it, length, progress)
            } else {
                dotStyle?.draw(canvas, paint, dotBounds, it, length, progress)
            }
            canvas.restore()
        }
    }
}

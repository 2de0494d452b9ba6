/*
 * Clips its children's drawing to a rounded rectangle with the given corner radius that covers the
 * whole view. getPath builds the path lazily and caches it. Setting radius or changing size clears
 * the cache, so the next dispatchDraw rebuilds it.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

internal class RRFrameLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    var radius: Float = 0f
        set(value) {
            field = value
            cachedPath = null
        }

    private var cachedPath: Path? = null

    /**
     * A new size drops the cached path so the next draw rebuilds it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cachedPath = null
    }

    private fun getPath(): Path? {
        val path = cachedPath
        if (path != null) {
            return path
        }

        val width = width
        val height = height
        val radius = radius

        // With no size yet or a radius of 0.1 or less, no path is built and children draw
        // unclipped; nothing is cached, so the check runs again on the next draw.
        if (width <= 0 || height <= 0 || radius <= 0.1) {
            return null
        }

        val newPath = Path()
        newPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            FloatArray(8) { radius },
            Path.Direction.CW
        )
        cachedPath = newPath
        return cachedPath
    }

    override fun dispatchDraw(canvas: Canvas) {
        val path = getPath()
        if (path != null) {
            // Saving and restoring limits the clip to the children's drawing, leaving the canvas
            // as it was for whatever draws after.
            canvas.save()
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            canvas.restore()
        } else {
            super.dispatchDraw(canvas)
        }
    }
}

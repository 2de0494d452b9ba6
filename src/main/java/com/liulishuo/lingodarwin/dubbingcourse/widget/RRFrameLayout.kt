/*
 * Clips a FrameLayout's children to a rounded rectangle the size of the view, with equal corner
 * radii. getPath builds the path lazily and caches it until the radius or size changes. When the
 * size or radius is not usable, the children draw unclipped.
 */
package com.liulishuo.lingodarwin.dubbingcourse.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 圆角 [FrameLayout]
 *
 */
class RRFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var radius = 0f
        set(value) {
            field = value
            // Clearing the cache makes the next draw rebuild the path with the new radius.
            cachedPath = null
        }

    private var cachedPath: Path? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Drop the cached path so the next draw rebuilds it with the new size.
        cachedPath = null
    }

    private fun getPath(): Path? {
        val current = cachedPath
        if (current != null) return current

        val w = width
        val h = height
        val r = radius

        // Returns null without caching, so this check runs again on every draw. For example, a
        // radius of 0.05 or a width of 0 leaves the children unclipped.
        if (w <= 0 || h <= 0 || r <= 0.1) {
            return null
        }

        val path = Path().apply {
            // All eight values are r, so each corner uses r for both its x and y radius. For a
            // 200x100 view with r 16, every corner is a 16-pixel quarter circle.
            addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), FloatArray(8) { r }, Path.Direction.CW)
        }
        cachedPath = path
        return path
    }

    override fun dispatchDraw(canvas: Canvas) {
        val path = getPath()
        if (path != null) {
            // save and restore keep the clip limited to the children, so it does not apply to
            // later drawing on this canvas.
            canvas.save()
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            canvas.restore()
        } else {
            super.dispatchDraw(canvas)
        }
    }
}

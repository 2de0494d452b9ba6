package com.liulishuo.lingodarwin.ui.util

import android.view.animation.Interpolator

/**
 * The timing curve of CSS cubic-bezier(x1, y1, x2, y2): the curve runs from (0, 0) to (1, 1)
 * through the control points (x1, y1) and (x2, y2). For an input time x it gives the curve's y,
 * which may leave [0, 1] (overshoot) when y1 or y2 does.
 */
class CubicBezierInterpolator(
    private val x1: Float,
    private val y1: Float,
    private val x2: Float,
    private val y2: Float
) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        if (input <= 0f) return 0f
        if (input >= 1f) return 1f
        return bezier(solveT(input), y1, y2)
    }

    private fun bezier(t: Float, p1: Float, p2: Float): Float {
        val u = 1 - t
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t
    }

    private fun slope(t: Float, p1: Float, p2: Float): Float {
        val u = 1 - t
        return 3 * u * u * p1 + 6 * u * t * (p2 - p1) + 3 * t * t * (1 - p2)
    }

    /** The t with x(t) = x: Newton's steps, then halving when the slope is too flat. */
    private fun solveT(x: Float): Float {
        var t = x
        repeat(8) {
            val error = bezier(t, x1, x2) - x
            if (Math.abs(error) < 1e-5f) return t
            val d = slope(t, x1, x2)
            if (Math.abs(d) < 1e-6f) return@repeat
            t -= error / d
        }
        var lo = 0f
        var hi = 1f
        t = x
        repeat(40) {
            val value = bezier(t, x1, x2)
            if (Math.abs(value - x) < 1e-5f) return t
            if (value < x) lo = t else hi = t
            t = (lo + hi) / 2
        }
        return t
    }
}

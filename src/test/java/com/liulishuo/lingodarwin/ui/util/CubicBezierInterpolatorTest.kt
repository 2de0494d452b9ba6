/*
 * Checks CubicBezierInterpolator on three curves. Control points on the diagonal give the input
 * back within 1e-3. An ease-out curve is ahead at 0.5 and hits 0 and 1 exactly. A second control
 * point at y 1.3 peaks above 1 for some input between 0.01 and 0.99.
 */
package com.liulishuo.lingodarwin.ui.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CubicBezierInterpolatorTest {
    @Test
    fun straightControlPointsGiveTheInputBack() {
        // The points (1/3, 1/3) and (2/3, 2/3) lie on y = x, so the curve is the identity.
        val linear = CubicBezierInterpolator(1f / 3, 1f / 3, 2f / 3, 2f / 3)
        for (x in listOf(0f, 0.1f, 0.3f, 0.5f, 0.9f, 1f)) {
            assertEquals(x, linear.getInterpolation(x), 1e-3f)
        }
    }

    @Test
    fun easeOutIsAheadOfTimeAndEndsAtOne() {
        val easeOut = CubicBezierInterpolator(0f, 0f, 0.58f, 1f)
        assertTrue(easeOut.getInterpolation(0.5f) > 0.5f)
        assertEquals(1f, easeOut.getInterpolation(1f), 0f)
        assertEquals(0f, easeOut.getInterpolation(0f), 0f)
    }

    @Test
    fun aControlPointAboveOneOvershoots() {
        val spring = CubicBezierInterpolator(0.45f, 0.5f, 0.5f, 1.3f)
        // The curve is sampled at 99 inner points; the maximum must pass 1.
        val peak = (1..99).map { spring.getInterpolation(it / 100f) }.maxOrNull()!!
        assertTrue("peak $peak", peak > 1f)
    }
}

/*
 * Outlines a rectangle on a canvas as four line segments in the given color; the paint keeps that
 * color afterwards.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import android.graphics.Canvas
import android.graphics.Paint

internal class BoxDrawer constructor(
    private val paint: Paint,
    private val canvas: Canvas
) {
    fun invoke(x: Float, y: Float, width: Float, height: Float, color: Int) {
        paint.color = color
        // Edges go left side down, bottom, right side up, then top.
        canvas.drawLine(x, y, x, y + height, paint)
        canvas.drawLine(
            x, y + height, x + width, y + height, paint)
        canvas.drawLine(x + width, y + height, x + width, y, paint)
        canvas.drawLine(x + width, y, x, y, paint)
    }
}

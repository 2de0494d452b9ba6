/*
 * Fades the top of a RecyclerView: onDraw opens an offscreen layer before the items are drawn, and
 * onDrawOver masks it and composites it back afterwards, with layerId carrying the save count
 * between the two calls of one frame.
 */
package com.liulishuo.lingodarwin.ui.util.fade

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader

import androidx.recyclerview.widget.RecyclerView

/**
 * Fades out the top edge of the list: the items are drawn into an offscreen layer,
 * which is then masked with a transparent-to-black gradient.
 */
class FadeEdgeDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * DST_IN keeps the items' pixels scaled by the mask's alpha, so the transparent part of the
     * gradient erases them.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private val gradient = LinearGradient(
        0f,
        0f,
        0f,
        100f,
        intArrayOf(
            Color.TRANSPARENT,
            Color.BLACK
        ),
        null,
        Shader.TileMode.CLAMP
    )
    private var layerId = 0

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.xfermode = xfermode
        paint.shader = gradient
        // The gradient clamps past y=100, so rows 100 to 200 of this rect are opaque black and
        // leave the items unchanged, and nothing below 200 is touched.
        canvas.drawRect(0f, 0f, parent.right.toFloat(), 200f, paint)
        paint.xfermode = null
        canvas.restoreToCount(layerId)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        layerId = canvas.saveLayer(
            0f,
            0f,
            parent.width.toFloat(),
            parent.height.toFloat(),
            paint
        )
    }
}

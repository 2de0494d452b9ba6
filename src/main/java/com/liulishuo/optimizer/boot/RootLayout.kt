package com.liulishuo.optimizer.boot

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * The content root of a screen whose first frame is measured: its layout is inflated into this
 * view, and the listener runs once, just after the first frame has been drawn.
 */
class RootLayout(context: Context) : FrameLayout(context) {

    private var firstFrameRenderedListener: BootStep? = null

    private var firstFrameDrawn = false

    fun setFirstFrameRenderedListener(listener: BootStep) {
        firstFrameRenderedListener = listener
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!firstFrameDrawn) {
            firstFrameDrawn = true
            // posted, so the listener runs once the frame is out rather than inside the draw
            firstFrameRenderedListener?.let { listener -> post { listener.execute() } }
        }
    }

    companion object {
        fun inflate(context: Context, layoutResID: Int): RootLayout =
            RootLayout(context).also { LayoutInflater.from(context).inflate(layoutResID, it, true) }
    }
}

/*
 * Renders a FrameLayout through an offscreen layer whose paint can carry a zero-saturation color
 * filter, so the background and children turn gray together. Both draw and dispatchDraw go through
 * saveLayer with the same paint, so changing its filter affects everything drawn.
 */
package com.liulishuo.lingodarwin.dubbingcourse.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

class GrayFrameLayout : FrameLayout {

    constructor(paramContext: Context) : super(paramContext) {}

    constructor(paramContext: Context, paramAttributeSet: AttributeSet?) : super(paramContext, paramAttributeSet) {}

    private val paint = Paint()

    override fun dispatchDraw(paramCanvas: Canvas) {
        paramCanvas.saveLayer(null, paint)
        super.dispatchDraw(paramCanvas)
        paramCanvas.restore()
    }

    override fun draw(paramCanvas: Canvas) {
        paramCanvas.saveLayer(null, paint)
        super.draw(paramCanvas)
        paramCanvas.restore()
    }

    fun enableGrayscale() {
        val mColorMatrix = ColorMatrix()
        // Saturation 0 maps each color to its luminance, which gives grayscale. disableGrayscale
        // clears the filter to restore the original colors.
        mColorMatrix.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(mColorMatrix)
        // Redraws so the new filter is applied on the next frame.
        invalidate()
    }

    fun disableGrayscale() {
        paint.colorFilter = null
        invalidate()
    }
}

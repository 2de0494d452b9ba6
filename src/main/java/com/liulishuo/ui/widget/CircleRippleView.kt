package com.liulishuo.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A ripple round the speaker's avatar: a filled circle whose radius follows the recording volume
 * ([animateToFraction], 0 to 1 of the view's half size) until [stopRipple].
 */
class CircleRippleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x554CAF50
        style = Paint.Style.FILL
    }
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    fun animateToFraction(target: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(fraction, target.coerceIn(0f, 1f)).apply {
            duration = 200
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopRipple() {
        animator?.cancel()
        fraction = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (fraction <= 0f) return
        val radius = min(width, height) / 2f * fraction
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}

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
 * ([animateToFraction], 0 to 1 of the view's half size), or spreads out on its own
 * ([startRipple]), until [stopRipple].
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

    /**
     * A ripple that keeps spreading out from [anchor]'s edge to this view's edge and fading, each
     * round taking 2 s, the first after [delayMs].
     */
    fun startRipple(anchor: View, delayMs: Long) {
        animator?.cancel()
        visibility = VISIBLE
        val from = if (width > 0) (min(anchor.width, anchor.height).toFloat() / min(width, height)).coerceIn(0f, 1f) else 0f
        animator = ValueAnimator.ofFloat(from, 1f).apply {
            duration = 2000
            startDelay = delayMs
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                fraction = it.animatedValue as Float
                paint.alpha = ((1f - it.animatedFraction) * 0x55).toInt()
                invalidate()
            }
            start()
        }
    }

    fun stopRipple() {
        animator?.cancel()
        fraction = 0f
        paint.alpha = 0x55
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (fraction <= 0f) return
        val radius = min(width, height) / 2f * fraction
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}

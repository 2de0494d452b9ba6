package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A count-down ring: the full ring in the track colour, and over it, from 12 o'clock clockwise,
 * the share of the time that is left (current of total) in the progress colour.
 */
class CircleCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()

    private var trackColor: Int = 0x3300C853
    private var progressColor: Int = 0xFF00C853.toInt()
    private val strokeWidth = 3 * resources.displayMetrics.density

    private var total: Long = 1
    private var current: Long = 1

    fun updateProgress(total: Long, current: Long) {
        this.total = total
        this.current = current
        postInvalidate()
    }

    fun updateProgress(total: Int, current: Int) {
        updateProgress(total.toLong(), current.toLong())
    }

    fun setTrackColor(color: Int) {
        trackColor = color
        postInvalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val half = strokeWidth / 2
        rect.set(half, half, w - half, h - half)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.strokeWidth = strokeWidth
        paint.color = trackColor
        canvas.drawArc(rect, 0f, 360f, false, paint)
        // A total of 0 or less shows an empty ring.
        val share = if (total > 0) current.coerceIn(0, total).toFloat() / total else 0f
        paint.color = progressColor
        canvas.drawArc(rect, -90f, share * 360, false, paint)
    }
}

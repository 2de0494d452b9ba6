/*
 * Draws seven day circles across the view's width from a model given to setData or its alias
 * setupModel, and draws nothing until one is set. Measuring asks for a 48dp height, which the
 * parent's spec can cap or fix, and drawing derives each cell, radius and row position from the
 * measured size.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A week of study days, Monday first: one circle a day, filled where the day's goal was reached,
 * ringed on the [WeekTargetModel.currentIndex] day, the day's initial under it.
 */
class WeekTargetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** [achievedFlags]: seven flags, index 0 Monday to 6 Sunday; [currentIndex]: today, 0..6. */
    class WeekTargetModel(val achievedFlags: List<Boolean>, val currentIndex: Int)

    private val dayNames = arrayOf("M", "T", "W", "T", "F", "S", "S")
    private val achievedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4CC35E") }
    private val pendingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E6E8EB") }
    private val todayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2E7D32")
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#5F6368")
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    private var model: WeekTargetModel? = null

    /** Shows [model]; with [animate] the days fade in. */
    fun setData(model: WeekTargetModel, animate: Boolean) {
        this.model = model
        if (animate) {
            alpha = 0f
            animate().alpha(1f).setDuration(300).start()
        }
        invalidate()
    }

    fun setupModel(model: WeekTargetModel, animate: Boolean) = setData(model, animate)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (48 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val m = model ?: return
        val cell = width / 7f
        // Worked example: 350 x 100 px gives cells of 50 and a height share of 60, so the radius
        // is min(50, 60) / 2 * 0.8 = 20.
        val radius = minOf(cell, height * 0.6f) / 2f * 0.8f
        // The row's centre sits one radius plus the ring's stroke width below the top, so today's
        // ring is not clipped.
        val cy = radius + todayPaint.strokeWidth
        for (i in 0..6) {
            val cx = cell * i + cell / 2
            // A missing flag, as in a list shorter than seven, draws the day as not reached.
            canvas.drawCircle(cx, cy, radius, if (m.achievedFlags.getOrElse(i) { false }) achievedPaint else pendingPaint)
            // The ring goes over the fill; a currentIndex outside 0..6 rings no day.
            if (i == m.currentIndex) canvas.drawCircle(cx, cy, radius, todayPaint)
            // The baseline is raised by the text's descent so the letters stay inside the view's
            // bottom edge.
            canvas.drawText(dayNames[i], cx, height - textPaint.descent(), textPaint)
        }
    }
}

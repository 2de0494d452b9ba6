/*
 * Draws a row of equal rounded rectangles as a step indicator, filling the first current segments
 * and painting the rest in the background color. Segment count, fill level, colors, corner radius
 * and gap come from attributes, and the colors are fixed into the two paints at construction.
 * Segment width is derived from the view width whenever the size or the count changes, and onDraw
 * lays the segments out from left to right.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.util.DimensionUtils

class RectProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var max = 3
    private var backgroundColor = ContextCompat.getColor(context, LingoDarwinResources.color.gray_middle)
    private var fillColor = ContextCompat.getColor(context, LingoDarwinResources.color.yellow)
    private var segmentGap = DimensionUtils.dpToPx(context, 3f).toFloat()
    private var segmentWidth = 0f
    private var cornerRadius = DimensionUtils.dpToPx(context, 1f).toFloat()

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val rectF = RectF()
    private var current = 0

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.RectProgressBar)
            max = a.getInt(LingoDarwinResources.styleable.RectProgressBar_max_size, max)
            current = a.getInt(LingoDarwinResources.styleable.RectProgressBar_current_size, current)
            backgroundColor = a.getColor(LingoDarwinResources.styleable.RectProgressBar_back_ground_color, backgroundColor)
            fillColor = a.getColor(LingoDarwinResources.styleable.RectProgressBar_fill_color, fillColor)
            // Radius and gap are read with getFloat, so attribute values are taken as raw pixels,
            // unlike the dp-based defaults.
            cornerRadius = a.getFloat(LingoDarwinResources.styleable.RectProgressBar_radius, cornerRadius)
            segmentGap = a.getFloat(LingoDarwinResources.styleable.RectProgressBar_progress_margin, segmentGap)
            a.recycle()
        }
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = backgroundColor

        fillPaint.style = Paint.Style.FILL
        fillPaint.color = fillColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width left after the gaps, split evenly, e.g. w = 300, max = 3, gap = 3 gives (300 - 6)
        // / 3 = 98. setMax also recomputes segmentWidth, using the current width.
        segmentWidth = (w - (max - 1) * segmentGap) / max
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each segment starts one gap after the previous one ends, e.g. width 98 and gap 3 give
        // spans 0 to 98, 101 to 199 and 202 to 300.
        var left = 0f
        var right = segmentWidth
        val bottom = height.toFloat()
        for (i in 1..max) {
            rectF.set(left, 0f, right, bottom)
            // Segments are numbered from 1, so current 2 fills the first two; values at or above
            // max fill all of them, and zero or less fills none.
            if (i <= current) {
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint)
            } else {
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint)
            }
            left = right + segmentGap
            right = left + segmentWidth
        }
    }


    fun setMax(max: Int) {
        this.max = max
        // Before the first layout the width is 0, and onSizeChanged later replaces this value with
        // one based on the real width.
        segmentWidth = (width - (max - 1) * segmentGap) / max
        invalidate()
    }

    fun setCurrent(current: Int) {
        this.current = current
        invalidate()
    }
}

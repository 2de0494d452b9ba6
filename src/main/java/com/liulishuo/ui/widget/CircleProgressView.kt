/*
 * Draws a pie-style progress indicator: a translucent full disc behind a solid wedge whose sweep
 * follows progress. Both colors come from XML attributes and default to yellow, and each change to
 * progress triggers a redraw.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.LingoDarwinResources

class CircleProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val backgroundPaint: Paint
    private val progressPaint: Paint

    /**
     * Fraction of a full turn, with no clamping; 0.25 gives a 90° wedge. Layout previews show 0.5
     * so the widget is visible.
     */
    var progress: Float = if (isInEditMode) 0.5f else 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.CircleProgressView)
        backgroundPaint = Paint().apply {
            color = a.getColor(
                    LingoDarwinResources.styleable.CircleProgressView_backgroundColor,
                    ContextCompat.getColor(context, LingoDarwinResources.color.yellow)
            )
            // Set after color because setting the color also sets alpha; this overrides it to 51
            // of 255, about 20% opacity.
            alpha = (255 * 0.2).toInt()
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        progressPaint = Paint().apply {
            color = a.getColor(
                    LingoDarwinResources.styleable.CircleProgressView_progressColor,
                    ContextCompat.getColor(context, LingoDarwinResources.color.yellow)
            )
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        // The attribute array is released only after both paints have read their colors.
        a.recycle()
    }

    private val rect = RectF()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()
        // The disc is drawn around the view's center, and its radius is half the width only,
        // whatever the height.
        canvas?.translate(width.div(2).toFloat(), height.div(2).toFloat())
        canvas?.drawCircle(0f, 0f, width.div(2).toFloat(), backgroundPaint)
        canvas?.restore()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // Starting at -90° puts the wedge's start at twelve o'clock, sweeping clockwise; useCenter
        // makes it a filled pie slice, so progress 0.25 fills the top-right quarter of the full
        // view bounds.
        canvas?.drawArc(rect, -90f, 360f * progress, true, progressPaint)
    }
}

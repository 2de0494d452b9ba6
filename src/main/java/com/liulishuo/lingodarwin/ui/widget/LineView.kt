/*
 * Draws one dashed line through the middle of the view, either horizontal or vertical. Its color,
 * stroke width and dash pattern are read from XML attributes once, when the view is built. The
 * Paint is set up in init and reused. onDraw rebuilds the shared Path on every draw from the
 * current width and height, so the line follows size changes.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.liulishuo.lingodarwin.ui.R

class LineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lineColor = Color.GREEN
    private var lineWidth = 10
    private var dashWidth = 50
    private var dashGap = 50
    private var dashPhase = 50
    private val path = Path()
    /**
     * Only the value 1 means horizontal; 0 and any other value draw a vertical line.
     */
    private var orientation = 0

    companion object {
        // orientation value that draws a horizontal line
        private const val HORIZONTAL_ORIENTATION = 1

    }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.LineView)
            lineColor = typedArray.getColor(R.styleable.LineView_lv_line_color, lineColor)
            lineWidth = typedArray.getDimensionPixelSize(R.styleable.LineView_lv_line_width, lineWidth)
            dashWidth = typedArray.getDimensionPixelSize(R.styleable.LineView_lv_dash_width, dashWidth)
            dashGap = typedArray.getDimensionPixelSize(R.styleable.LineView_lv_dash_gap, dashGap)
            dashPhase = typedArray.getDimensionPixelSize(R.styleable.LineView_lv_dash_phase, dashPhase)
            orientation = typedArray.getInt(R.styleable.LineView_lv_orientation, orientation)
            typedArray.recycle()
        }
        paint.style = Paint.Style.STROKE
        // Square caps extend each dash by half the stroke width at both ends: with width 10, dash
        // 50 and gap 50, the drawn dashes are 60 px and the gaps 40 px.
        paint.strokeCap = Paint.Cap.SQUARE
        paint.strokeWidth = lineWidth.toFloat()
        paint.color = lineColor
        paint.pathEffect = DashPathEffect(floatArrayOf(dashWidth.toFloat(), dashGap.toFloat()), dashPhase.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without the reset, each draw would add another segment to the same Path.
        path.reset()
        if (orientation == HORIZONTAL_ORIENTATION) {
            path.moveTo(0f, height / 2f)
            // The control point lies on the segment between start and end, so the curve is
            // straight: with width 200 and height 20 it runs from (0,10) to (200,10).
            path.quadTo(width / 2f, height / 2f, width.toFloat(), height / 2f)
        } else {
            path.moveTo(width / 2f, 0f)
            path.quadTo(width / 2f, height / 2f, width / 2f, height.toFloat())
        }
        canvas.drawPath(path, paint)
    }
}

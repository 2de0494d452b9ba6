package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * A TextView whose lines each get their own extra space above and below, given by the subclass,
 * with a hook to draw a decoration per line (in the space above it, for example).
 */
open class FlexibleSpacingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private val lineBounds = Rect()

    protected open fun lineSpacingAbove(line: Int): Float = 0f

    protected open fun lineSpacingBelow(line: Int): Float = 0f

    /**
     * lineBounds is where the line is drawn, lineSpacing the space added above it.
     */
    protected open fun onDrawLineDecoration(
        canvas: Canvas,
        line: Int,
        lineBounds: Rect,
        lineSpacing: Float,
        lineDescent: Float
    ) {
    }

    fun getTopSpacing(line: Int): Float = lineSpacingAbove(line)

    fun getBottomSpacing(line: Int): Float = lineSpacingBelow(line)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val l = layout ?: return
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            return
        }
        var extra = 0f
        for (line in 0 until l.lineCount) {
            extra += lineSpacingAbove(line) + lineSpacingBelow(line)
        }
        var height = measuredHeight + extra.toInt()
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            height = height.coerceAtMost(View.MeasureSpec.getSize(heightMeasureSpec))
        }
        setMeasuredDimension(measuredWidth, height)
    }

    override fun onDraw(canvas: Canvas) {
        val l = layout
        if (l == null) {
            super.onDraw(canvas)
            return
        }
        paint.color = currentTextColor
        paint.drawableState = drawableState
        // Each line is drawn on its own, moved down by the space added above it and every line
        // before it.
        var offset = 0f
        for (line in 0 until l.lineCount) {
            val above = lineSpacingAbove(line)
            offset += above
            canvas.save()
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop + offset)
            canvas.clipRect(0, l.getLineTop(line), l.width, l.getLineBottom(line))
            l.draw(canvas)
            canvas.restore()

            getLineBounds(line, lineBounds)
            lineBounds.offset(0, offset.toInt())
            onDrawLineDecoration(canvas, line, lineBounds, above, l.getLineDescent(line).toFloat())
            offset += lineSpacingBelow(line)
        }
    }
}

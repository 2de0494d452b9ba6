/*
 * Draws a pie-style progress indicator: a full background circle, then a foreground wedge whose
 * sweep follows a 0 to 100 progress value, turned by a rotation read from attributes. Attributes
 * set the colors, the starting progress and the rotation, and setProgress changes the wedge later.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IntRange
import com.liulishuo.lingodarwin.ui.LingoDarwinResources

class PieProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private var bgColor: Int = 0xFF00FF00.toInt()

    private var fgColor: Int = 0xFFFF0000.toInt()

    private var progress: Int = 0

    private var rotation = 0

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.PieProgressView)
            bgColor = array.getColor(LingoDarwinResources.styleable.PieProgressView_ppv_bg_color, bgColor)
            fgColor = array.getColor(LingoDarwinResources.styleable.PieProgressView_ppv_fg_color, fgColor)
            progress = array.getInteger(LingoDarwinResources.styleable.PieProgressView_ppv_progress, 0)
            rotation = array.getInteger(LingoDarwinResources.styleable.PieProgressView_ppv_rotate, 0)
            array.recycle()
        }
    }

    /**
     * postInvalidate allows calls from any thread; the value is stored without clamping.
     */
    fun setProgress(@IntRange(from = 0, to = 100) progress: Int) {
        this.progress = progress
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        rect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = bgColor
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint)
        paint.color = fgColor
        canvas.save()
        // Rotating about the center between save and restore turns only the wedge, so the arc's
        // start angle of 0 is shifted by this rotation and the circle stays as drawn.
        canvas.rotate(rotation.toFloat(), rect.centerX(), rect.centerY())
        // Sweep is progress as a percent of a full turn, e.g. 25 gives 25 / 100 * 360 = 90
        // degrees; useCenter true closes the wedge to the center.
        canvas.drawArc(rect, 0f, progress / 100f * 360, true, paint)
        canvas.restore()
    }
}

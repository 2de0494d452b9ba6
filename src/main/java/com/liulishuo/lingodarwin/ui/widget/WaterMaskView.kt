/*
 * Fills the view with watermark text drawn in tilted, repeating rows. The constructors read the
 * text, angle, color and size attributes once into a TextPaint and a row height. onDraw then steps
 * down the view, and drawRow rotates each row about its own center and draws three copies, with
 * every other row shifted left.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class WaterMaskView : View {
    private lateinit var paint: TextPaint
    private val rectF = RectF()
    private var textHeight = 0f
    private lateinit var text: String
    private var angle: Float = 22.5f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs, defStyleAttr)
    }

    private fun readAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.WaterMaskView).apply {
            text = getString(R.styleable.WaterMaskView_wm_text) ?: ""
            angle = getFloat(R.styleable.WaterMaskView_wm_angle, angle)
            val wmColor = getColor(R.styleable.WaterMaskView_wm_color, ResourcesCompat.getColor(this@WaterMaskView.resources, R.color.white_alpha_10_percent, null))
            val wmSize = getDimensionPixelSize(R.styleable.WaterMaskView_wm_size, DensityUtil.toPixels(context, 32f))
            recycle()

            paint = TextPaint()
            paint.color = wmColor
            paint.textSize = wmSize.toFloat()
            paint.isAntiAlias = true
            paint.textAlign = Paint.Align.CENTER
            paint.textScaleX = 1.1f
            paint.typeface = Typeface.create("Arial",Typeface.NORMAL)
            val fontMetrics = paint.fontMetrics
            // fontMetrics.top is negative, so this adds the height above the baseline to what
            // remains below it after subtracting descent. The result is used as the height of each
            // row.
            textHeight = fontMetrics.bottom - fontMetrics.top - fontMetrics.descent
        }
    }

    override fun onDraw(canvas: Canvas) {
        var offset = true
        var y = 0f
        while (y < height) {
            drawRow(canvas, y, offset)
            offset = !offset
            // Rows start at y=0 and repeat every three text heights while y is below height; with
            // textHeight 40, rows sit at 0, 120, 240 and so on.
            y += 3 * textHeight
        }
    }

    private fun drawRow(canvas: Canvas, y: Float, offset: Boolean) {
        // 挪到Text中心进行旋转
        val saveId = canvas.save()
        canvas.rotate(angle, width / 2f, y + textHeight)

        // Each slot is half the view width, so three slots span 1.5 widths. For example, width 400
        // puts unshifted slots at 0, 200 and 400, and shifted rows move left by 100 to -100, 100
        // and 300.
        val drawSpace = width / 3f * 1.5f
        val offsetSpace = 0.5f * drawSpace * (if (offset) 0 else -1)
        for (i in 0..2) {
            var x = i * drawSpace + offsetSpace
            rectF.set(x, y, x + drawSpace, y + textHeight)
            // Because paint is centered, each copy is centered in its slot with its baseline on
            // the row's bottom edge.
            canvas.drawText(
                text,
                rectF.centerX(),
                rectF.bottom,
                paint
            )
        }

        // unRotate
        canvas.restoreToCount(saveId)
    }
}

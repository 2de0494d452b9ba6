/*
 * Draws the whole phonetic text, with a space inserted between every character, centred
 * horizontally in each syllable's bounds and resting on the bottom edge. Colour and size come from
 * styled attributes during construction and from the public setters afterwards. setupBy copies
 * only the typeface from the given TextView. The reported height is one font spacing of the paint,
 * so a size change refreshes from the TextView while a colour change only redraws.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import com.liulishuo.engzo.bell.R

/**
 * 原始音标文本绘制
 */
class SyllableTextView : SyllableView {

    var text: String = ""
        set(value) {
            if (field != value) {
                // Every character becomes its own item before joining, so "ab" is stored as "a b"
                // and an empty string stays empty.
                field = value.toList().joinToString(" ")
                invalidate()
            }
        }

    @ColorInt
    var textColor: Int = Color.BLACK
        set(value) {
            if (field != value) {
                field = value
                updatePaint()
                invalidate()
            }
        }

    var textSize: Float = 15f
        set(value) {
            if (field != value) {
                field = value
                updatePaint()
                refreshFromTextView()
            }
        }

    protected val paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) {
        // The setters fire while the attributes are read; the explicit updatePaint afterwards
        // covers the case where neither attribute is present.
        context.obtainStyledAttributes(attrs, R.styleable.SyllableTextView, defStyle, 0).apply {
            if (hasValue(R.styleable.SyllableTextView_syllableTextColor)) {
                textColor = getColor(R.styleable.SyllableTextView_syllableTextColor, textColor)
            }

            if (hasValue(R.styleable.SyllableTextView_syllableTextSize)) {
                textSize = getDimension(R.styleable.SyllableTextView_syllableTextSize, textSize)
            }
        }.run {
            updatePaint()
            recycle()
        }
    }

    private fun updatePaint() {
        paint.color = textColor
        paint.textSize = textSize
    }

    override fun setupBy(textView: TextView) {
        paint.typeface = textView.typeface
    }

    override fun getRectHeight() = paint.fontSpacing

    override fun drawSyllable(canvas: Canvas, position: Int, bounds: RectF) {
        // The position is not used, so every position draws the same full text.
        drawText(canvas, text, paint, bounds)
    }

    protected fun drawText(canvas: Canvas, text: String, paint: Paint, bounds: RectF) {

        val cx = bounds.centerX()
        val textWidth = paint.measureText(text)
        val baseline = bounds.bottom - paint.descent()
        canvas.drawText(text, 0, text.length, cx - textWidth / 2, baseline, paint)
    }
}

/*
 * Lays text out with a StaticLayout and draws an optional drawable just after the right end of the
 * last line. init reads text, color, size and drawable from XML attributes. setText and
 * onSizeChanged rebuild the layout. onMeasure sizes the view to the first line's width plus the
 * drawable's width and the layout's full height. onDraw paints both and needs the layout to exist.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.session.ResourceIds

class CornerTextView : View {

    /**
     * Null until setText or onSizeChanged builds it; onMeasure falls back to default measuring
     * while it is null.
     */
    private var staticLayout: StaticLayout? = null
    /**
     * Null or 0 both mean no drawable, and onMeasure and onDraw skip it in either case.
     */
    @DrawableRes
    private var drawableId: Int? = null

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private var text: String = ""

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CornerTextView)
        text = typedArray.getString(ResourceIds.Styleable.CornerTextView_text) ?: ""
        textPaint.color =
            typedArray.getColor(ResourceIds.Styleable.CornerTextView_textColor, Color.BLACK)
        // The fallback of 15 is in raw pixels, not scaled units.
        textPaint.textSize = typedArray.getDimensionPixelOffset(
            ResourceIds.Styleable.CornerTextView_textSize,
            15
        ).toFloat()
        // getResourceId returns 0 when the attribute is absent, so a view without src holds 0
        // rather than null.
        drawableId = typedArray.getResourceId(ResourceIds.Styleable.CornerTextView_src, 0)
        typedArray.recycle()
    }

    fun setText(text: String) {
        this.text = text
        // Uses the last measured width, or the text's own width before the first measure pass.
        reCreateStaticLayout(
            text,
            if (measuredWidth > 0) measuredWidth
            else Math.ceil(Layout.getDesiredWidth(text, textPaint).toDouble()).toInt()
        )
        // Measuring again lets onMeasure pick up the new layout's first-line width.
        requestLayout()
    }

    fun setDrawableId(@DrawableRes id: Int) {
        drawableId = id
        // Only measuring changes here, because the drawable's intrinsic width is added to the
        // measured width; the layout is not rebuilt.
        requestLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val textWidth = textPaint.measureText(text).toInt() // 字体宽度

        // When the text width divides evenly by the view width, the last character is moved onto
        // its own line. A zero width is skipped.
        if (text.isNotEmpty() && w > 0 && textWidth % w == 0) {
            // Example: a text 60 px wide in a 30 px view gives 60 % 30 == 0, so "abc" becomes
            // "ab\nc". The field itself is reassigned.
            text = text.subSequence(0, text.length - 1).toString() + "\n" + text[text.length - 1]
        }

        reCreateStaticLayout(text, w)
    }

    private fun reCreateStaticLayout(text: String, w: Int) {
        // Wraps at width w with no extra line spacing and with font padding included; the line
        // widths and bounds feed onMeasure and onDraw.
        staticLayout = StaticLayout(
            text, textPaint, w,
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sl = staticLayout
        if (sl != null) {
            var widthSize = sl.getLineWidth(0).toInt()
            if (drawableId != null && drawableId != 0) {
                val drawable = ContextCompat.getDrawable(context, drawableId!!)
                if (drawable != null) {
                    widthSize += drawable.intrinsicWidth
                }
            }
            var finalWidthMeasureSpec: Int
            var finalHeightMeasureSpec: Int
            val finalWidthMode: Int
            val finalWidthSize: Int
            val finalHeightSize: Int
            val measureModeW = MeasureSpec.getMode(widthMeasureSpec)
            val measureSizeW = MeasureSpec.getSize(widthMeasureSpec)
            // Both branches force EXACTLY. Example: 144 wanted under AT_MOST 100 gives EXACTLY
            // 100. An EXACTLY width from the parent is kept unchanged.
            if (measureModeW == MeasureSpec.UNSPECIFIED || measureModeW == MeasureSpec.AT_MOST) {
                if (widthSize > measureSizeW) {
                    widthSize = measureSizeW
                    finalWidthMode = MeasureSpec.EXACTLY
                } else {
                    finalWidthMode = MeasureSpec.EXACTLY
                }
                finalWidthSize = widthSize
                finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidthSize, finalWidthMode)
            } else {
                finalWidthMeasureSpec = widthMeasureSpec
            }
            val finalHeightMode: Int
            // The bottom of the last line is the whole layout's height.
            val heightSize = sl.getLineBottom(sl.lineCount - 1)
            val measureModeH = MeasureSpec.getMode(heightMeasureSpec)
            val measureSizeH = MeasureSpec.getSize(heightMeasureSpec)
            if (measureModeH == MeasureSpec.UNSPECIFIED) {
                finalHeightMode = MeasureSpec.EXACTLY
                finalHeightSize = heightSize
                finalHeightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(finalHeightSize, finalHeightMode)
            } else if (measureModeH == MeasureSpec.AT_MOST) {
                // AT_MOST caps the layout height at the parent's size, while an EXACTLY height
                // passes through unchanged.
                finalHeightSize = if (heightSize > measureSizeH) {
                    measureSizeH
                } else {
                    heightSize
                }
                finalHeightMode = MeasureSpec.EXACTLY
                finalHeightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(finalHeightSize, finalHeightMode)
            } else {
                finalHeightMeasureSpec = heightMeasureSpec
            }
            super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec)
        } else {
            // With no layout yet, default measuring gives the view a size, onSizeChanged then
            // builds the layout, and the requested pass measures again with it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            requestLayout()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Throws if neither setText nor onSizeChanged has built a layout.
        val sl = staticLayout!!
        sl.draw(canvas)
        val safeDrawableId = drawableId
        if (safeDrawableId != null && safeDrawableId != 0) {
            // lineCount holds the index of the last line, not the number of lines.
            val lineCount = sl.lineCount - 1
            // Example: with a line top of 40 and a descent of 8, one line puts the drawable at 48
            // and several lines put it at 44.
            val lineBottom = if (lineCount == 0) {
                sl.getLineTop(lineCount) + sl.getLineDescent(lineCount)
            } else {
                sl.getLineTop(lineCount) + sl.getLineDescent(lineCount) / 2
            }

            // Moving the origin to the end of the last line lets bounds starting at 0,0 place the
            // drawable right after the text.
            canvas.translate(sl.getLineRight(lineCount).toFloat(), lineBottom.toFloat())
            val drawable = ContextCompat.getDrawable(context, safeDrawableId)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
        }
    }
}

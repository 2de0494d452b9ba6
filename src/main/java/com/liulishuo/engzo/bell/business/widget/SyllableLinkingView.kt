/*
 * Draws, for each syllable position, an optional drawable stacked above an optional line of text,
 * and reports their combined height through getRectHeight. Styled attributes supply the drawable,
 * a base text size and a text colour. setupBy then copies a TextView's typeface and size and
 * rescales the drawable by the ratio of that size to the base size. Changes that alter the height
 * go through refreshFromTextView; others only invalidate.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.liulishuo.engzo.bell.R

open class SyllableLinkingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : SyllableView(context, attrs, defStyle) {

    private var colorStateList: ColorStateList? = null
    /**
     * Stays -1 unless the attribute is set, and any value not above zero turns off drawable
     * scaling in setupDrawableBy.
     */
    private var baseTextSize = -1f
    /**
     * Ratio last applied to the drawable, so a repeated setup with the same TextView size leaves
     * the drawable alone.
     */
    private var textScale: Float = 1f

    /**
     * Comparing the height before and after the change decides between a full refresh and a
     * redraw; assigning the same instance does nothing.
     */
    var drawable: Drawable? = null
        set(value) {
            if (field != value) {
                val oldHeight = getRectHeight()
                field = value
                if (oldHeight != getRectHeight()) {
                    refreshFromTextView()
                } else {
                    invalidate()
                }
            }
        }

    private val texts = mutableListOf<String>()

    private var textSize: Float = 15f
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    val correctness = ViewStateHelper<Int>(this)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SyllableLinkingView, defStyle, 0).apply {
            if (hasValue(R.styleable.SyllableLinkingView_syllableDrawableRes)) {
                drawable = getDrawable(R.styleable.SyllableLinkingView_syllableDrawableRes)
            }
            if (hasValue(R.styleable.SyllableLinkingView_syllableBaseTextSize)) {
                baseTextSize = getDimension(R.styleable.SyllableLinkingView_syllableBaseTextSize, -1f)
            }
            if (hasValue(R.styleable.SyllableLinkingView_syllableTextColor)) {
                // 颜色资源优先通过 AppCompatResources 解析，取不到时再从 TypedArray 读取
                val textColorId = getResourceId(R.styleable.SyllableLinkingView_syllableTextColor, 0)
                if (textColorId != 0) {
                    // The resolved list is stored through setColorStateList, so the fallback below
                    // reads the TypedArray only when this lookup left the field null.
                    AppCompatResources.getColorStateList(context, textColorId)?.let { setColorStateList(it) }
                }
                setColorStateList(colorStateList
                        ?: getColorStateList(R.styleable.SyllableLinkingView_syllableTextColor))
            }
        }.run {
            updatePaint()
            recycle()
        }
    }

    private fun setColorStateList(colorStateList: ColorStateList?) {
        if (this.colorStateList != colorStateList) {
            this.colorStateList = colorStateList
            updatePaint()
            invalidate()
        }
    }


    private fun setTextSize(textSize: Float) {
        if (this.textSize != textSize) {
            this.textSize = textSize
            updatePaint()
            refreshFromTextView()
        }
    }

    private fun updatePaint() {
        textPaint.color = colorStateList?.defaultColor ?: Color.BLACK
        textPaint.textSize = textSize
    }

    fun setTexts(texts: List<String>) {
        this.texts.clear()
        this.texts += texts
        refreshFromTextView()
    }

    override fun setupBy(textView: TextView) {
        setupDrawableBy(textView)
        setupTextBy(textView)
    }

    private fun setupDrawableBy(textView: TextView) {
        val drawable = drawable
        if (drawable != null && baseTextSize > 0f) {
            // For example, a base size of 20 and a TextView size of 15 give a ratio of 0.75 and a
            // level of 7500; a level of 10000 matches a ratio of 1.
            val scale = textView.textSize / baseTextSize
            if (scale != textScale) {
                val scaleDrawable = wrapInScaleDrawable(drawable)
                scaleDrawable.level = (10000 * scale).toInt()
                // Goes through the drawable setter, so a new wrapper triggers a refresh or redraw,
                // while reusing the same ScaleDrawable instance leaves the setter idle.
                this.drawable = scaleDrawable
                textScale = scale
            }
        }
    }

    /**
     * An existing ScaleDrawable is reused rather than wrapped again, so repeated setups never nest
     * wrappers.
     */
    private fun wrapInScaleDrawable(drawable: Drawable): ScaleDrawable =
            when (drawable) {
                is ScaleDrawable -> drawable
                else -> ScaleDrawable(drawable, Gravity.NO_GRAVITY, 1f, 1f)
            }

    private fun setupTextBy(textView: TextView) {
        textPaint.typeface = textView.typeface
        setTextSize(textView.textSize)
    }

    override fun getRectHeight(): Float = getDrawableHeight() + getTextHeight()

    private fun getDrawableHeight(): Float = drawable?.intrinsicHeight?.toFloat() ?: 0f

    private fun getTextHeight() = if (texts.isNotEmpty()) textPaint.fontSpacing else 0f

    override fun drawSyllable(canvas: Canvas, position: Int, bounds: RectF) {

        with(bounds) {
            // 暂存 bounds.top, bounds.bottom 的值
            val tempTop = top
            val tempBottom = bottom

            drawable?.let {
                correctness.applyState(it, position)
                bounds.bottom = bounds.top + getDrawableHeight()
                drawDrawable(canvas, drawable, bounds)
            }

            texts.getOrNull(position)?.let {
                // The text band starts below the drawable's intrinsic height and is one font
                // spacing tall; positions beyond the text list draw no text.
                bounds.top = tempTop + getDrawableHeight()
                bounds.bottom = bounds.top + getTextHeight()
                // 优先使用正误色
                textPaint.color = correctness.getColor(colorStateList, position, Color.WHITE)
                drawText(canvas, it, textPaint, bounds)
            }

            bounds.bottom = tempBottom
            bounds.top = tempTop
        }
    }

    open fun drawDrawable(canvas: Canvas, drawable: Drawable?, bounds: RectF) {
        if (drawable != null) {
            val cx = bounds.centerX()
            val cy = bounds.centerY()
            drawable.setBounds((cx - drawable.intrinsicWidth / 2).toInt(),
                    (cy - drawable.intrinsicHeight / 2).toInt(),
                    (cx + drawable.intrinsicWidth / 2).toInt(),
                    (cy + drawable.intrinsicHeight / 2).toInt())
            drawable.draw(canvas)
        }
    }

    private fun drawText(canvas: Canvas, text: String, paint: Paint, bounds: RectF) {

        val cx = bounds.centerX()
        // Placing the baseline one descent above the bottom keeps descenders inside the band, and
        // shifting left by half the measured width centres the text.
        val baseline = bounds.bottom - paint.descent()
        val textWidth = paint.measureText(text)

        canvas.drawText(text, cx - textWidth / 2, baseline, paint)
    }
}

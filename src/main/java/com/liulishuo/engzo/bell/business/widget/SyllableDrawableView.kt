/*
 * Draws each syllable as a drawable at its intrinsic size, centred in that syllable's bounds, and
 * reports the drawable's intrinsic height as the rectangle height. The drawable can come from the
 * syllableDrawableRes attribute or be set later.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import com.liulishuo.engzo.bell.R

class SyllableDrawableView : SyllableView {

    var drawable: Drawable? = null
        set(value) {
            if (field != value) {
                // Comparing the height before and after means only a change in intrinsic height
                // calls refreshFromTextView; otherwise a redraw is enough.
                val lastHeight = getRectHeight()
                field = value
                if (lastHeight != getRectHeight()) {
                    refreshFromTextView()
                }
                else {
                    invalidate()
                }
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Assigning the attribute through the setter means the height check also runs during
        // construction.
        context.obtainStyledAttributes(attrs,
            R.styleable.SyllableDrawableView, defStyleAttr, 0).apply {
            if (hasValue(R.styleable.SyllableDrawableView_syllableDrawableRes)) {
                drawable = getDrawable(R.styleable.SyllableDrawableView_syllableDrawableRes)
            }
        }.recycle()


    }

    override fun getRectHeight(): Float {
        return drawable?.intrinsicHeight?.toFloat() ?: 0f
    }

    override fun drawSyllable(canvas: Canvas, index: Int, bounds: RectF) {
        val cx = bounds.centerX()
        val cy = bounds.centerY()

        // Draws the drawable at its intrinsic size, centered in the syllable bounds
        drawable?.apply {
            // A centre of (50, 30) with a 20x10 drawable gives bounds 40, 25, 60, 35; the half
            // sizes use integer division.
            setBounds((cx - intrinsicWidth / 2).toInt(), (cy - intrinsicHeight / 2).toInt(),
                (cx + intrinsicWidth / 2).toInt(), (cy + intrinsicHeight / 2).toInt())
            draw(canvas)
        }

    }
}

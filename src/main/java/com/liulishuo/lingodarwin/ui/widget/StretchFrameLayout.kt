/*
 * Sizes a FrameLayout's height from its width, using a ratio read from the size_ratio attribute or
 * set in code; a ratio of zero or less leaves measuring unchanged.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.ui.R

open class StretchFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var ratio = 0F

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                    attrs, R.styleable
                    .StretchFrameLayout
            )
            ratio = array.getFloat(R.styleable
                    .StretchFrameLayout_size_ratio, 0F)
            array.recycle()
        }
    }

    fun setRatio(ratio: Float) {
        // The new ratio takes effect on the next measure pass.
        this.ratio = ratio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // Height is forced EXACTLY to the width size times the ratio; for example, a width of 400
        // and a ratio of 0.5 give a height of 200.
        if (ratio > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    (size * ratio).toInt(),
                    MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}

/*
 * A FlexboxLayout that caps its measured height at an optional maxHeight read from XML. onMeasure
 * shrinks the incoming height spec to maxHeight when maxHeight is smaller, keeps the spec's mode,
 * and then hands the spec to FlexboxLayout.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.engzo.bell.BellResources

class MaxHeightFlexBoxLayout : FlexboxLayout {

    /**
     * A value of 0 means no cap. Only XML attributes set it, so the one-argument constructor
     * leaves it at 0.
     */
    private var maxHeight = 0

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(context, attrs, defStyle)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, BellResources.Styleable.MaxHeightFlexBoxLayout)
            maxHeight =
                ta.getDimensionPixelSize(BellResources.Styleable.MaxHeightFlexBoxLayout_fbl_max_height, 0)
            ta.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var customHeightMeasureSpec = heightMeasureSpec
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Applies only when maxHeight is between 1 and the spec's size. For example, AT_MOST 800
        // with maxHeight 500 becomes AT_MOST 500, while a size of 300, or an UNSPECIFIED spec of
        // size 0, passes unchanged.
        if (maxHeight in 1..heightSize) {
            customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode)
        }
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec)
    }
}

/*
 * Caps the height of a FillScrollView at maxHeight, which becomes 162 dp if it is still 0 when
 * measuring.
 */
package com.liulishuo.overlord.corecourse.layout

import android.content.Context
import android.util.AttributeSet
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class FillOptionScrollView(context: Context, attrs: AttributeSet) : FillScrollView(context, attrs) {

    var maxHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A 0 value, even one set later, is replaced by the default on the next measure.
        if (maxHeight == 0) {
            maxHeight = DensityUtil.dp2px(context, 162F)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight > maxHeight) {
            // When capping, width comes from the spec size, not the measured width.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight)
        }
    }
}

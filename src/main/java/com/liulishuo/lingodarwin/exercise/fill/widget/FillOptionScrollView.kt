/*
 * A scroll view whose height is capped at maxHeight, which defaults to 162dp the first time it is
 * measured while still 0.
 */
package com.liulishuo.lingodarwin.exercise.fill.widget

import android.content.Context
import android.util.AttributeSet
import com.liulishuo.lingodarwin.ui.util.DimensionUtils

class FillOptionScrollView(context: Context, attrs: AttributeSet) : FillScrollView(context, attrs) {

    var maxHeight: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight == 0) {
            maxHeight = DimensionUtils.dp2px(context, 162f)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // If content measures 300px against a 200px cap, the view is set to 200px tall, and its
        // width is taken from the spec size.
        if (measuredHeight > maxHeight) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight)
        }
    }
}

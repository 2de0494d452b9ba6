/*
 * A FlexboxLayout that keeps its height at or below 100dp by shrinking the text of its TextView
 * children. Each measure pass applies one text size to every TextView child, runs the normal
 * flexbox measure and checks the height. The size then drops by 1sp per pass until the layout fits
 * or the size falls under 12sp. The starting size is taken from the first TextView child, or 17sp
 * when there is none.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.ex.getChildren
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.DimensionUtils

internal class AutoResizeFlexboxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    private val minTextSize = 12F
    /**
     * Converted from 100dp to pixels once at construction, so it can be compared directly with
     * measuredHeight.
     */
    private val maxHeight = DensityUtil.dip2px(context, 100F)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // TextView.textSize is in pixels, so it is converted to sp to match the COMPLEX_UNIT_SP
        // unit used below.
        var textSize = getChildren(this).firstOrNull { it is TextView }?.let {
            DimensionUtils.px2sp(context, (it as TextView).textSize).toFloat()
        } ?: 17F

        // Shrink the text of all children by 1sp per pass until the layout fits maxHeight
        // or the text size drops below minTextSize
        var isExceeded = false
        while (true) {
            // The first pass keeps the starting size, so a layout that already fits is measured
            // once and left unchanged.
            if (isExceeded) textSize -= 1F
            for (i in 0 until childCount) {
                (getChildAt(i) as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            if (measuredHeight <= maxHeight) return
            // This check runs after measuring, so the last size applied can sit under minTextSize.
            // For example, 17sp with a layout that never fits is measured at 17, 16 and so on down
            // to 11, and then the loop stops.
            if (textSize < minTextSize) return
            isExceeded = true
        }
    }

}

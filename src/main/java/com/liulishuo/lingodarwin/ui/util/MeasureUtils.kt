package com.liulishuo.lingodarwin.ui.util

import android.content.Context

/**
 * Sizes for views that measure themselves: dp to pixels, and the largest box of an aspect ratio
 * that fits given bounds.
 */
object MeasureUtils {

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = DensityUtil.dp2px(context, dp)

    /**
     * The largest width and height with width / height = aspectRatio that fit in maxWidth x
     * maxHeight, e.g. 1.5 in 300 x 300 gives 300 x 200.
     */
    @JvmStatic
    fun fitAspectRatio(aspectRatio: Float, maxWidth: Int, maxHeight: Int): IntArray {
        val heightForWidth = (maxWidth / aspectRatio).toInt()
        return if (heightForWidth <= maxHeight) {
            intArrayOf(maxWidth, heightForWidth)
        } else {
            intArrayOf((maxHeight * aspectRatio).toInt(), maxHeight)
        }
    }
}

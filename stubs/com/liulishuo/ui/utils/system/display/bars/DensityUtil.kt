// Stand-in for the maker's UI library's com.liulishuo.ui.utils.system.display.bars.DensityUtil (no file in
// the tree): converts pixels to dp with the context's display density.
package com.liulishuo.ui.utils.system.display.bars

import android.content.Context

object DensityUtil {
    /** [px] in dp, rounded to the nearest whole dp. */
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int {
        val density = context.resources.displayMetrics.density
        return (px / density + 0.5f).toInt()
    }
}

// Stand-in for the maker's UI library's com.liulishuo.ui.utils.system.display.bars.StatusBarUtil (no file in
// the tree): the status bar's height as the system resources give it.
package com.liulishuo.ui.utils.system.display.bars

import android.content.Context

object StatusBarUtil {
    /** The height of the status bar in pixels (the system's `status_bar_height`), 0 when it has none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}

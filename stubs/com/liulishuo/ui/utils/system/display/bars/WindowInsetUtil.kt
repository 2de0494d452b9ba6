// Stand-in for the maker's UI library's com.liulishuo.ui.utils.system.display.bars.WindowInsetUtil (no file in
// the tree): the top system-window inset of an activity's window.
package com.liulishuo.ui.utils.system.display.bars

import android.app.Activity
import android.os.Build

object WindowInsetUtil {
    /** The window's top system inset in pixels; 0 before the window is attached or below Android 6. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getTopInset(activity: Activity): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 0
        return activity.window?.decorView?.rootWindowInsets?.systemWindowInsetTop ?: 0
    }
}

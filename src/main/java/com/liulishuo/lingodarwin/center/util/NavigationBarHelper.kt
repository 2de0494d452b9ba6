/*
 * Reads the navigation bar height from the platform dimen resource. It then installs a
 * NavigationBarInsetsListener on the activity's decor view, which compares each bottom inset
 * against that height.
 */
package com.liulishuo.lingodarwin.center.util

import android.app.Activity
import android.content.Context

object NavigationBarHelper {

    fun setNavigationBarInsetsListener(activity: Activity, callback: (Boolean, Int) -> Unit) {
        val navigationBarHeight = getNavigationBarHeight(activity)

        val rootView = activity.window.decorView
        // This replaces any insets listener already set on the decor view.
        rootView.setOnApplyWindowInsetsListener(
            NavigationBarInsetsListener(
                navigationBarHeight,
                callback
            )
        )
    }

    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no such dimen exists, so the height falls back to 0.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}

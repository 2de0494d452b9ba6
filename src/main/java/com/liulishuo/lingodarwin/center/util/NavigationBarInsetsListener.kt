/*
 * Turns each window-insets dispatch into a callback with two values: whether the bottom inset
 * equals the expected navigation bar height, and the inset itself. The insets are passed on
 * unchanged.
 */
package com.liulishuo.lingodarwin.center.util

import android.view.View
import android.view.WindowInsets

internal class NavigationBarInsetsListener(
    private val navigationBarHeight: Int,
    private val callback: (Boolean, Int) -> Unit
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View?, insets: WindowInsets?): WindowInsets? {
        var hasShown = false
        var navigationBarHeight = 0
        // With null insets the callback still fires, with false and 0.
        insets?.let {
            val bottom = it.systemWindowInsetBottom
            navigationBarHeight = bottom
            // The bar counts as shown only on an exact match. A smaller nonzero inset is reported
            // as hidden, with its real value.
            hasShown = bottom == this.navigationBarHeight
        }

        // Bottom insets taller than the navigation bar are not reported
        if (navigationBarHeight <= this.navigationBarHeight) {
            callback(hasShown, navigationBarHeight)
        }
        return insets
    }
}

package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.view.View

/**
 * Fits the screen's [navigationBar] below the status bar when the activity draws under it (a
 * transparent status bar, see [StatusBarUtil.setStatusBarTransparent]); otherwise leaves it as it is.
 */
fun Activity.adjustNavigationBar(navigationBar: View) {
    if (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0) {
        DensityUtil.fitStatusBar(navigationBar)
    }
}

/** Pads this view (a screen's navigation bar) below the status bar: [DensityUtil.fitStatusBar]. */
fun View.fitStatusBar() = DensityUtil.fitStatusBar(this)

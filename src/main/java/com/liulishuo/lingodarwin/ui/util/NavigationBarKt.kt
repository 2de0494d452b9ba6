package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt

/**
 * Fits the screen's [navigationBar] below the status bar when the activity draws under it (a
 * transparent status bar, see [StatusBarUtil.setStatusBarTransparent]); otherwise leaves it as it is.
 */
fun Activity.adjustNavigationBar(navigationBar: View) {
    if (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0) {
        DensityUtil.fitStatusBar(navigationBar)
    }
}

/** Hides the system navigation bar; it comes back on a swipe from the screen's edge. */
fun Window.hideNavigation() {
    decorView.systemUiVisibility = decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

/** Lays the view out under the status bar ([stable]: keeps the insets as if the bars were shown). */
fun View.makeLayoutFullscreen(stable: Boolean) {
    var flags = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    if (stable) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    systemUiVisibility = flags
}

/** Colours both system bars. */
fun Window.setSystemBarColor(@ColorInt color: Int) {
    statusBarColor = color
    navigationBarColor = color
}

/** Pads this view (a screen's navigation bar) below the status bar: [DensityUtil.fitStatusBar]. */
fun View.fitStatusBar() = DensityUtil.fitStatusBar(this)

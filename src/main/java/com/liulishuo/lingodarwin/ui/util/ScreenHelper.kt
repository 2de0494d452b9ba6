package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.annotation.ColorInt

/**
 * Screen colours of an activity: the status bar's colour and the window's background colour.
 */
object ScreenHelper {
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        StatusBarUtil.setStatusBarColor(activity, color)
    }

    @JvmStatic
    fun setWindowColor(window: Window, @ColorInt color: Int) {
        window.setBackgroundDrawable(ColorDrawable(color))
    }
}

package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt

/**
 * Screen colours of an activity: the status bar's colour and the window's background colour.
 */
object ScreenHelper {
    /** The status bar's height in px, as the last window insets gave it (0 before any). */
    private var statusBarHeight = 0

    /** Keeps the status bar's height, read from a view's window insets. */
    @JvmStatic
    fun setStatusBarHeight(height: Int) {
        statusBarHeight = height
    }

    /** The status bar's height kept by [setStatusBarHeight]. */
    @JvmStatic
    fun statusBarHeight(): Int = statusBarHeight

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        StatusBarUtil.setStatusBarColor(activity, color)
    }

    /** Lays the activity out under a transparent status bar. */
    @JvmStatic
    fun immersiveStatusBar(activity: Activity) {
        StatusBarUtil.setActivityStatusBarTransparent(activity)
    }

    /**
     * Lays the activity out under its status bar (coloured [color], transparent when 0) and pads
     * [views] by the status bar's height so they stay below it.
     */
    @JvmStatic
    fun applyStatusBarPadding(activity: Activity, @ColorInt color: Int, vararg views: View) {
        immersiveStatusBar(activity)
        if (color != 0) {
            setStatusBarColor(activity, color)
        }
        views.forEach { DensityUtil.fitStatusBar(it) }
    }

    /** The status bar coloured [color], with [views] padded below it (as [applyStatusBarPadding]). */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int, vararg views: View) {
        applyStatusBarPadding(activity, color, *views)
    }

    /** Dark status bar icons when [light] (for a light status bar), light ones otherwise. */
    @JvmStatic
    fun setLightStatusBar(view: View, light: Boolean) {
        view.systemUiVisibility = if (light) {
            view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun setNavigationBarColor(window: Window, @ColorInt color: Int) {
        window.navigationBarColor = color
    }

    @JvmStatic
    fun setWindowColor(window: Window, @ColorInt color: Int) {
        window.setBackgroundDrawable(ColorDrawable(color))
    }
}

/** [ScreenHelper.setStatusBarColor] with the views to pad below the status bar. */
fun setStatusBarColor(activity: Activity, @ColorInt color: Int, vararg views: View) =
    ScreenHelper.setStatusBarColor(activity, color, *views)

/** [ScreenHelper.setLightStatusBar] on this view's window. */
fun View.setLightStatusBar(light: Boolean) = ScreenHelper.setLightStatusBar(this, light)

/*
 * Lets a window draw into the display cutout on API 28 and later. This is done either on its own
 * or together with full-screen system UI flags and no title bar.
 */
package com.liulishuo.lingodarwin.center.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

fun Activity.fitAndroidPFullScreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window?.apply {
            // Requesting a window feature after the content view exists throws, so this call must
            // come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Assigning attributes back to the window is what applies the changed cutout mode.
            attributes = attributes?.apply {
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // The flags are OR-ed into the current visibility, so flags set earlier stay set.
            decorView.systemUiVisibility = (decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }
}

/**
 * The app's window styles. [applyStyle]: a full-screen window also covers the display cutout
 * (API 28+). [adaptNotchScreen]: full screen on a notched display, before the content is set
 * ([fitAndroidPFullScreen]).
 */
object WindowStyleUtil {
    @JvmStatic
    fun applyStyle(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window?.apply {
                attributes = attributes?.apply {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
    }

    @JvmStatic
    fun adaptNotchScreen(activity: Activity) {
        activity.fitAndroidPFullScreen()
    }
}

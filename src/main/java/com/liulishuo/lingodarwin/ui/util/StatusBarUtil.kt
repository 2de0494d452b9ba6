/*
 * Helpers that change an Android window's status and navigation bars: their colour, transparency
 * or translucency, light or dark icons, and whether content lays out under them. Each change is
 * gated on the API level that supports it: Lollipop for bar colours, KitKat for translucent flags
 * and M for light icons. Below these levels the calls do nothing or return false. discolour
 * combines the transparent and light-mode helpers, and isLight and isColorSupported report
 * beforehand whether such calls can take effect.
 */
package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.UiLog

object StatusBarUtil {
    /**
     * Sets up a full-screen dialog's window: its content draws under a transparent status bar.
     */
    fun setup(window: Window) {
        setStatusBarTransparent(window)
    }

    /** Shows the status bar again after a full-screen mode hid it. */
    fun restoreStatusBar(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setActivityStatusBarTransparent(activity: Activity) {
        val window = activity.window
        setStatusBarTransparent(window)
    }

    /**
     * On Lollipop and later the layout flags are ORed into the existing visibility, so content
     * extends under a transparent bar and other flags stay. KitKat has only the translucent flag,
     * and earlier versions are left unchanged.
     */
    fun setStatusBarTransparent(window: Window) {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }

    /**
     * No effect before Lollipop, where the window has no status bar colour.
     */
    fun setStatusBarColorRes(activity: Activity, @ColorRes colorRes: Int) {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        }
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = color
        }
    }

    /**
     * Replaces the window background with a plain colour drawable.
     */
    fun setWindowBackgroundColor(window: Window, @ColorInt color: Int) {
        window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(color))
    }

    /**
     * Returns true only when the flag was applied, which needs M; from KitKat up to M the call
     * reaches applyStatusBarLightMode and still returns false.
     */
    fun setStatusBarLightMode(window: Window): Boolean {
        if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return applyStatusBarLightMode(window, true)
        }
        return false
    }

    fun setStatusBarDarkMode(window: Window): Boolean {
        if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return applyStatusBarLightMode(window, false)
        }
        return false
    }

    @Suppress("DEPRECATION")
    private fun applyStatusBarLightMode(window: Window, lightMode: Boolean): Boolean {
        if (SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (lightMode) {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    // Dark mode clears every system UI flag, including the layout flags set by
                    // setStatusBarTransparent, and not only the light-bar flag.
                    window.decorView.systemUiVisibility = 0
                }
                return true
            } catch (e: IllegalArgumentException) {
                UiLog.errorWithThrowable(
                    "StatusBarHelper", e, "setAndroidMStatusBarLightMode"
                )
            }
        }
        return false
    }

    @Suppress("DEPRECATION")
    private fun hasNavigationBar(activity: Activity): Boolean {
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        val realPoint = Point()
        display.getSize(point)
        display.getRealSize(realPoint)
        return realPoint.y != point.y
    }

    /**
     * Reads the system dimension named navigation_bar_height, in pixels; returns 0 when
     * hasNavigationBar finds no bar.
     */
    fun getNavigationBarHeight(activity: Activity): Int {
        return if (!hasNavigationBar(activity)) {
            0
        } else {
            val resources = activity.resources
            val resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            resources.getDimensionPixelSize(resourceId)
        }
    }

    /**
     * On KitKat and later the status bar becomes translucent and the translucent navigation flag
     * is cleared.
     */
    fun makeStatusBarTranslucent(activity: Activity) {
        if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }

    /**
     * On Lollipop and later the system UI visibility is replaced, not ORed, so earlier flags are
     * dropped; content then lays out under both bars, and the navigation bar is transparent. On
     * KitKat the window may instead extend past the screen decorations.
     */
    fun setNavigationBarTransparent(window: Window) {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(0x80000000.toInt())
            window.navigationBarColor = Color.TRANSPARENT
        } else if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
    }

    /**
     * A status bar that takes the colour of the screen under it: the content draws under a
     * transparent bar whose icons are dark (M and later). Before M, where the icons stay white, the
     * bar is only made translucent so that they stay readable.
     */
    fun discolour(activity: Activity) {
        val window = activity.window
        if (SDK_INT >= Build.VERSION_CODES.M) {
            // The translucent flag must be off and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on for the
            // transparent statusBarColor set next to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setStatusBarTransparent(window)
            setStatusBarLightMode(window)
        } else {
            makeStatusBarTranslucent(activity)
        }
    }

    /** Sets the light status bar (dark icons); false where the system cannot (before M). */
    fun setLightStatusBar(window: Window): Boolean = setStatusBarLightMode(window)

    /** Whether the window can show a light status bar (dark icons), which needs Android M. */
    fun isLight(window: Window?): Boolean {
        return window != null && SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * True only for colours other than Color.TRANSPARENT on Lollipop and later, the cases where
     * setStatusBarColor changes something visible.
     */
    fun isColorSupported(@ColorInt color: Int): Boolean {
        return color != Color.TRANSPARENT && SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
}

package com.liulishuo.lingodarwin.center.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.WindowManager
import com.liulishuo.lingodarwin.center.AppLogger

object StatusBarHelper {

    // Notch detection for MIUI and Huawei devices
    fun hasNotchCompat(context: Context): Boolean {
        // Below API 26 this is always false, whatever the device reports.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (isMiuiNotch() || isHuaweiNotch(
            context
        ))
    }

    @SuppressLint("NewApi")
    fun hasDisplayCutout(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT >= 28) {
            // rootWindowInsets is null until the decor view is attached, so calling this too early
            // returns false.
            val boundingRects = activity.window?.decorView?.rootWindowInsets?.displayCutout?.boundingRects
            return !(boundingRects == null || boundingRects.isEmpty())
        } else {
            false
        }
    }

    private fun isMiuiNotch(): Boolean {
        return try {
            val integer = SystemPropertyUtil.getInt("ro.miui.notch", 0)
            // Only a property value of exactly 1 counts as a notch. A missing property falls back
            // to 0.
            integer != null && integer == 1
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    private fun isHuaweiNotch(context: Context): Boolean {
        return try {
            // The inner catches log and return false. The outer catch also covers Errors, such as
            // linkage failures, which Exception does not catch.
            try {
                val HwNotchSizeUtil =
                    context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
                return get.invoke(HwNotchSizeUtil) as Boolean
            } catch (e: ClassNotFoundException) {
                AppLogger.d("test", "hasNotchInScreen ClassNotFoundException")
                return false
            } catch (e: NoSuchMethodException) {
                AppLogger.d("test", "hasNotchInScreen NoSuchMethodException")
                return false
            } catch (e: Exception) {
                AppLogger.d("test", "hasNotchInScreen Exception")
                return false
            }
        } catch (e: Throwable) {
            false
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        //获取status_bar_height资源的ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            resources.getDimensionPixelSize(resourceId)
        } else {
            // Returns 0 when the platform has no such dimension, so callers must treat 0 as
            // unknown.
            0
        }
    }

    /**
     * Height of the notch: the top inset of the display cutout where the platform reports one (P
     * and later, once the window is attached), else the status bar's height, which covers the
     * notch on devices that have one.
     */
    fun getNotchHeight(activity: Activity): Int {
        if (Build.VERSION.SDK_INT >= 28) {
            val cutout = activity.window?.decorView?.rootWindowInsets?.displayCutout
            if (cutout != null && cutout.safeInsetTop > 0) {
                return cutout.safeInsetTop
            }
        }
        return getStatusBarHeight(activity)
    }

    /** Whether the activity's window currently has the full-screen flag. */
    fun isFullScreen(activity: Activity): Boolean =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0

    /** Whether the activity's theme asks for a full-screen window. */
    fun isFullScreenActivity(activity: Activity): Boolean {
        val a = activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowFullscreen))
        return try {
            a.getBoolean(0, false)
        } finally {
            a.recycle()
        }
    }
}

/*
 * Reads device and package facts and resolves the live Activity behind a Context. getActivity
 * walks ContextWrapper chains through findActivity, reads the Activity out of a DecorContext by
 * reflection when a window context hides it, and then rejects activities that are finishing or
 * destroyed.
 */
package com.liulishuo.canary

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import java.lang.ref.WeakReference

internal object ContextActivities {
    fun getModel(): String {
        // Trims the edges, then deletes all inner whitespace, so " AB 12 " becomes "AB12"; a null
        // model gives "".
        return Build.MODEL?.trim { it <= ' ' }?.replace("\\s*".toRegex(), "") ?: ""
    }

    /**
     * Returns "" when the package name is blank or the lookup throws NameNotFoundException, and
     * null only if the package info has no versionName.
     */
    fun getVersionName(context: Context): String? {
        var versionName: String? = ""
        val packageName = context.applicationContext.packageName
        if (!isBlank(packageName)) {
            try {
                val packageInfo = context.applicationContext.packageManager.getPackageInfo(packageName, 0)
                versionName = packageInfo?.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return versionName
    }

    /**
     * -1 means a blank package name, a failed lookup or missing package info.
     */
    fun getVersionCode(context: Context): Int {
        var versionCode = -1
        val packageName = context.applicationContext.packageName
        if (!isBlank(packageName)) {
            try {
                val packageInfo = context.applicationContext.packageManager.getPackageInfo(packageName, 0)
                versionCode = packageInfo?.versionCode ?: -1
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return versionCode
    }

    // null or only whitespace
    private fun isBlank(s: String?): Boolean {
        if (s == null) {
            return true
        }
        for (i in 0 until s.length) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
        }
        return true
    }

    // 获取 context 绑定的 activity
    fun getActivity(context: Context): Activity? {
        return findActivity(context).let { if (isActivityAlive(it)) it else null }
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return (activity != null && !activity.isFinishing
                && (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) !activity.isDestroyed else true))
    }

    private fun findActivity(context: Context?): Activity? {
        var c = context ?: return null

        var _c = c
        val visited = arrayListOf<Context>()
        // Unwraps baseContext step by step until an Activity is found directly or inside a
        // DecorContext. A non-wrapper, a null base or a context already visited ends with null, so
        // a cyclic chain cannot loop forever.
        do {
            if (_c !is ContextWrapper){
                return null
            }
            var act: Activity? = null
            if (_c is Activity) {
                act = _c
            } else {
                val ctx = getActivityFromDecorContext(_c)
                if (ctx != null) act = ctx
                else {
                    visited.add(_c)
                    _c = _c.baseContext ?: return null
                    if (visited.contains(_c)) return null
                    continue
                }
            }
            return act
        } while (true)
    }

    private fun getActivityFromDecorContext(context: Context?): Activity? {
        if (context == null) return null
        // DecorContext is a hidden framework class, so it is matched by name and its field is read
        // by reflection; any failure yields null.
        if ("com.android.internal.policy.DecorContext" == context.javaClass.name) {
            try {
                val field = context.javaClass.getDeclaredField("mActivityContext")
                field.isAccessible = true
                // The reference is weak, so get() returns null once the Activity has been
                // collected.
                return (field[context] as WeakReference<Activity>).get()
            } catch (e: Exception) {
            }

        }
        return null
    }
}

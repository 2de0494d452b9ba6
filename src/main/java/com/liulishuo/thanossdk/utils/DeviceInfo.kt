/*
 * Collects the app version, OS release, device name and CPU count for reports, each with a
 * fallback instead of an exception.
 */
package com.liulishuo.thanossdk.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

object DeviceInfo {

    @SuppressLint("NewApi")
    fun getAppVersion(context: Context): String {
        // Stays "unknown" when the package lookup throws.
        var appVersion = "unknown"
        try {
            appVersion =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return appVersion
    }

    fun getOsVersion(): String {
        return "" + Build.VERSION.RELEASE
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive. Manufacturer "samsung" with model "SM-G950F" gives "Samsung
        // SM-G950F", while "Google" with "Google Pixel" gives just "Google Pixel".
        return if (model.contains(manufacturer)) {
            capitalize(model)
        } else capitalize(manufacturer) + " " + model
    }

    // 仅将首字母转为大写
    private fun capitalize(str: String?): String {
        if (str.isNullOrEmpty()) {
            return ""
        }
        val first = str[0]
        if (Character.isUpperCase(first)) {
            return str
        }
        return Character.toUpperCase(first) + str.substring(1)
    }

    fun getCpuCount(): Int {
        val count = Runtime.getRuntime().availableProcessors()
        // Non-positive counts are replaced by 5.
        return if (count <= 0) 5 else count
    }


}

package com.liulishuo.dmp.utils

import android.content.Context
import com.liulishuo.dmp.info.SdkInfo

/**
 * Versions sent with each dmp request: the host app's version name ("" when unknown) and the SDK's.
 */
object AppInfo {
    fun versionName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun sdkVersion(): String = SdkInfo.INSTANCE.sdkVersion
}

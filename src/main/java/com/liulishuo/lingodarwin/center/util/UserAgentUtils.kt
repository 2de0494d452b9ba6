package com.liulishuo.lingodarwin.center.util

import android.os.Build
import com.liulishuo.lingodarwin.center.app.AppContext

/**
 * The User-Agent of the app's requests: "LingoDarwin/<version name> (Android <release>; <model>)";
 * null before the application is set.
 */
object UserAgentUtils {

    @JvmStatic
    fun getUserAgent(): String? {
        val app = AppContext.getApp() ?: return null
        val version = try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        return "LingoDarwin/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}

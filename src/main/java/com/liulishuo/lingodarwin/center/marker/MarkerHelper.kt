package com.liulishuo.lingodarwin.center.marker

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppConfig

/**
 * Marks the app's starts: [init] (once a start) records the app's version and counts the starts,
 * so the app can tell its first start ([isFirstLaunch]) and the first start after an update
 * ([isUpgrade]) from the others.
 */
object MarkerHelper {
    private const val PREFS = "dw_launch_marker"
    private const val KEY_VERSION = "version_code"
    private const val KEY_LAUNCHES = "launch_count"

    @JvmStatic
    var isFirstLaunch: Boolean = false
        private set

    @JvmStatic
    var isUpgrade: Boolean = false
        private set

    @JvmStatic
    var launchCount: Int = 0
        private set

    @JvmStatic
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val previousVersion = prefs.getInt(KEY_VERSION, -1)
        val version = AppConfig.getVersionCode()
        isFirstLaunch = previousVersion == -1
        isUpgrade = previousVersion in 0 until version
        launchCount = prefs.getInt(KEY_LAUNCHES, 0) + 1
        prefs.edit().putInt(KEY_VERSION, version).putInt(KEY_LAUNCHES, launchCount).apply()
    }
}

package com.liulishuo.lingodarwin.center.update

import com.liulishuo.lingodarwin.center.config.AppConfig

/** Reads the answers of the app's update check ([Outcomes.checkUpdate]). */
object UpdateInfoUtils {

    /** True when [info] names a newer version than this app's. */
    @JvmStatic
    fun isUpdateAvailable(info: UpdateInfo?): Boolean =
        info != null && info.versionCode > AppConfig.getVersionCode()
}

package com.liulishuo.dmp.utils

import com.liulishuo.lingodarwin.app.AppLog

/**
 * The dmp SDK's debug log; silent unless Dmp.init turns it on (InitParams.logEnabled).
 */
object Logger {
    private const val DEFAULT_TAG = "LLS.DMP"

    @Volatile
    var enabled: Boolean = false

    fun d(msg: String) = d(DEFAULT_TAG, msg)

    fun d(tag: String, msg: String) {
        if (enabled) {
            AppLog.d(tag, "%s", msg)
        }
    }
}

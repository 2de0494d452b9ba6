package com.liulishuo.appconfig.core

import com.liulishuo.lingodarwin.app.AppLog

/**
 * Every method is a no-op until enable is set; AppConfig.load copies the builder's
 * logEnabled flag here.
 */
object AppConfigLogger {
    var enable = false
    fun d(message: String) {
        if (enable)
            AppLog.d("AppConfig.core", message)
    }

    fun w(message: String) {
        if (enable)
            AppLog.w("AppConfig.core", message)
    }

    fun e(message: String) {
        if (enable)
            AppLog.e("AppConfig.core", message)
    }

    fun e(message: String, throwable: Throwable) {
        if (enable)
            AppLog.e("AppConfig.core", message, throwable)
    }
}

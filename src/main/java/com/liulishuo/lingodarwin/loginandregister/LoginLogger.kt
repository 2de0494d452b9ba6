/*
 * Paired names (log/info, d/debug, e/error) write at the same AppLog level, so callers may use
 * either. The two error overloads differ only in argument order, so Java and Kotlin callers can
 * pass the throwable first or last.
 */
package com.liulishuo.lingodarwin.loginandregister

import com.liulishuo.lingodarwin.app.AppLog

/**
 * The login and register module's log: each line goes to the app's log under the caller's tag,
 * marked as this module's.
 */
object LoginLogger {
    /**
     * Joined in front of each tag, so tag "Api" is logged as "LoginRegister.Api".
     */
    private const val PREFIX = "LoginRegister."

    @JvmStatic
    fun log(tag: String, message: String) {
        AppLog.i(PREFIX + tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        AppLog.i(PREFIX + tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        AppLog.d(PREFIX + tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        AppLog.d(PREFIX + tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, message: String, error: Throwable? = null) {
        // The error is folded into the message text, not handed to AppLog. For example, "fetch
        // failed" with an IOException becomes "fetch failed: java.io.IOException".
        AppLog.w(PREFIX + tag, if (error == null) message else "$message: $error")
    }

    @JvmStatic
    fun e(tag: String, error: Throwable?, message: String) {
        AppLog.e(PREFIX + tag, message, error)
    }

    @JvmStatic
    fun error(tag: String, error: Throwable?, message: String) {
        AppLog.e(PREFIX + tag, message, error)
    }

    @JvmStatic
    fun error(tag: String, message: String, error: Throwable?) {
        AppLog.e(PREFIX + tag, message, error)
    }
}

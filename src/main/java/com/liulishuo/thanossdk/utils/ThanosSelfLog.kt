/*
 * Internal logging that writes to Android Log only after init(true), and stays silent until then.
 * Messages arrive as lambdas, so they are built only when logging is on. Null tags become
 * "ThanosSelfLog", or "unknown" in println, and null messages become "unknown".
 */
package com.liulishuo.thanossdk.utils

import android.util.Log

object ThanosSelfLog {

    /**
     * Nullable but only ever compared with == true, so null acts as off.
     */
    private var enabled: Boolean? = false
    private var debugEnabled: Boolean? = false

    /**
     * Sets both flags to the same value. println checks only enabled and the other methods check
     * both, so they all switch on and off together.
     */
    fun init(enable: Boolean) {
        ThanosSelfLog.enabled = enable
        ThanosSelfLog.debugEnabled = enable
    }

    fun isEnabled(): Boolean {
        return enabled == true
    }

    fun println(level: Int, tag: String?, msg: String?) {
        if (enabled == true) {
            // The priority given to Log.println is one above the caller's value. A caller passing
            // Log.DEBUG (3), for example, is written at Log.INFO (4).
            Log.println(level + 1, if (tag != null) tag else "unknown", if (msg != null) msg else "unknown")
        }
    }

    fun v(tag: String?, msg: String?) {
        if (enabled == true && debugEnabled == true) {
            Log.v(if (tag != null) tag else "ThanosSelfLog", if (msg != null) msg else "unknown")
        }
    }

    fun logVerbose(tag: String?, messageBlock: () -> String?) {
        return log(LogLevel.V, tag, messageBlock)
    }

    fun logDebug(tag: String?, messageBlock: () -> String?) {
        log(LogLevel.D, tag, messageBlock)
    }

    fun logError(
        tag: String? = null,
        messageBlock: () -> String?
    ) {
        log(LogLevel.E, tag, messageBlock)
    }

    /** The object itself, for callers that reach it as ThanosSelfLog.instance. */
    val instance: ThanosSelfLog get() = this

    // The short forms the SDK's callers use: d/debug at debug level; e/error/f and log at error level.
    fun d(source: String?, messageBlock: () -> String?) = log(LogLevel.D, source, messageBlock)
    fun debug(tag: String?, messageBlock: () -> String?) = log(LogLevel.D, tag, messageBlock)
    fun e(tag: String? = null, messageBlock: () -> String?) = log(LogLevel.E, tag, messageBlock)
    fun error(tag: String?, messageBlock: () -> String?) = log(LogLevel.E, tag, messageBlock)
    fun f(tag: String?, messageBlock: () -> String?) = log(LogLevel.E, tag, messageBlock)
    fun log(messageBlock: () -> String?) = log(LogLevel.E, null, messageBlock)
    fun print(level: Int, tag: String?, msg: String?) = println(level, tag, msg)

    /**
     * V through E map to Log.v, d, i, w and e. messageBlock runs only inside the enabled branch,
     * so a costly message costs nothing while logging is off.
     */
    private fun log(level: LogLevel, tag: String?, messageBlock: () -> String?) {
        if (enabled == true && debugEnabled == true) {
            when (level) {
                LogLevel.V -> Log.v(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
                LogLevel.D -> Log.d(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
                LogLevel.I -> Log.i(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
                LogLevel.W -> Log.w(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
                LogLevel.E -> Log.e(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
            }
        }
    }

    enum class LogLevel {
        V,
        D,
        I,
        W,
        E
    }
}

/*
 * Sends Explore log lines to LoggerFacade under the fixed "Explore" category at debug, info or
 * error level. Both error helpers go through errorWithThrowable.
 */
package com.liulishuo.overlord.explore

import com.liulishuo.log.LoggerFacade

/**
 * Explore 日志工具
 */
object ExploreLogger {
    fun d(tag: String, message: String) {
        LoggerFacade.debug("Explore", tag, message)
    }

    fun i(tag: String, message: String) {
        LoggerFacade.info("Explore", tag, message)
    }

    fun e(tag: String, message: String) {
        // Passes null as the Throwable. logError is the variant that forwards one.
        LoggerFacade.errorWithThrowable("Explore", tag, null, message)
    }

    fun logError(
        tag: String,
        t: Throwable,
        message: String
    ) {
        LoggerFacade.errorWithThrowable("Explore", tag, t, message)
    }
}

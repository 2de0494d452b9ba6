/*
 * Sends the course module's log calls to LoggerFacade, always under the "Course" category, with
 * the caller's tag, a format message and its arguments.
 */
package com.liulishuo.overlord.course

import com.liulishuo.log.LoggerFacade

object CourseLog {
    fun logDebug(tag: String, message: String, vararg args: Any) {
        LoggerFacade
            .debug("Course", tag, message, *args)
    }

    fun logInfo(tag: String, message: String, vararg args: Any) {
        LoggerFacade
            .info("Course", tag, message, *args)
    }

    fun logError(tag: String, message: String, vararg args: Any) {
        LoggerFacade
            .error("Course", tag, message, *args)
    }

    fun logWarn(tag: String, message: String, vararg args: Any) {
        LoggerFacade
            .errorWithThrowable("Course", tag, null, message, *args)
    }

    /**
     * This overload passes the caught throwable on to the facade with the message, unlike logWarn,
     * which passes null.
     */
    fun logError(tag: String, t: Throwable, message: String, vararg args: Any) {
        LoggerFacade
            .errorWithThrowable("Course", tag, t, message, *args)
    }
}

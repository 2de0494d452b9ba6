/*
 * Routes learning-module logs to LoggerFacade under the fixed category "Learning", passing the tag
 * and message through unchanged. The short names d, w and e, the aliases debug and error, and
 * logWithThrowable all end in the same facade calls. instance and logger just return this object.
 */
package com.liulishuo.overlord.learning

import com.liulishuo.log.LoggerFacade

object LearningLogger {

    fun d(tag: String, message: String) {
        LoggerFacade.debug("Learning", tag, message)
    }

    fun w(tag: String, message: String) {
        LoggerFacade.warn("Learning", tag, message)
    }

    fun e(tag: String, message: String) {
        LoggerFacade.error("Learning", tag, message)
    }

    /**
     * Makes the same call as logWithThrowable.
     */
    fun e(tag: String, t: Throwable, message: String) {
        LoggerFacade.errorWithThrowable("Learning", tag, t, message)
    }

    /**
     * Same as d.
     */
    fun debug(tag: String, message: String) = d(tag, message)

    /**
     * Same as the two-argument e.
     */
    fun error(tag: String, message: String) = e(tag, message)

    /** The logger itself, as some callers reach it (`LearningLogger.instance`, `.logger`). */
    val instance: LearningLogger
        get() = this

    val logger: LearningLogger
        get() = this

    /**
     * Same call as the three-argument e.
     */
    fun logWithThrowable(tag: String, t: Throwable, message: String) {
        LoggerFacade.errorWithThrowable("Learning", tag, t, message)
    }
}

package com.liulishuo.overlord.learning

import com.liulishuo.log.LoggerFacade

/**
 * Every entry is logged under the "Learning" module with the given tag.
 */
object LearningLogger {

    fun d(tag: String, message: String) {
        LoggerFacade.debug("Learning", tag, message)
    }

    fun w(tag: String, message: String) {
        LoggerFacade.warn("Learning", tag, message)
    }

    /**
     * Passes null for the extra argument slot, so only the message is logged.
     */
    fun e(tag: String, message: String) {
        LoggerFacade.errorWithArgs("Learning", tag, null, message)
    }

    fun logWithThrowable(tag: String, t: Throwable, message: String) {
        LoggerFacade.errorWithThrowable("Learning", tag, t, message)
    }
}

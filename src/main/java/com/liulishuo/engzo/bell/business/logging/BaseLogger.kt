package com.liulishuo.engzo.bell.business.logging

import com.liulishuo.engzo.bell.BellLogger

/**
 * Subclasses supply a tag; every level sends it with the message to BellLogger.
 */
abstract class BaseLogger {

    abstract val tag: String

    fun d(message: String) {
        BellLogger.debug(tag, message)
    }

    fun i(message: String) {
        BellLogger.info(tag, message)
    }

    fun w(message: String) {
        BellLogger.warn(tag, message)
    }

    fun e(message: String) {
        BellLogger.error(tag, message)
    }

    /**
     * Sends the throwable and the message together under this logger's tag.
     */
    fun logThrowable(throwable: Throwable, message: String) {
        BellLogger.logThrowable(tag, throwable, message)
    }
}

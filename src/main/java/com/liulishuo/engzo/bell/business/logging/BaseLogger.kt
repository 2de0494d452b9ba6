package com.liulishuo.engzo.bell.business.logging

import com.liulishuo.engzo.bell.BellLogger

/**
 * Subclasses supply a tag; every level sends it with the message to BellLogger.
 */
abstract class BaseLogger {

    abstract val tag: String

    /** The logger itself, as callers that reach the tag objects through `instance` name it. */
    val instance: BaseLogger
        get() = this

    fun d(message: String) {
        BellLogger.logDebug(tag, message)
    }

    fun i(message: String) {
        BellLogger.logInfo(tag, message)
    }

    fun w(message: String) {
        BellLogger.logWarn(tag, message)
    }

    fun e(message: String) {
        BellLogger.logError(tag, message)
    }

    /**
     * Sends the throwable and the message together under this logger's tag.
     */
    fun logThrowable(throwable: Throwable, message: String) {
        BellLogger.logException(tag, throwable, message)
    }

    // The same levels under the longer names other callers use.
    fun debug(message: String) = d(message)

    fun info(message: String) = i(message)

    fun warn(message: String) = w(message)

    fun error(message: String) = e(message)
}

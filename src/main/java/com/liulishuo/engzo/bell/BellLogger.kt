package com.liulishuo.engzo.bell

import com.liulishuo.log.LoggerFacade

/**
 * Every entry carries the "BellModule" category so this module's logs can be filtered together.
 */
object BellLogger {
    fun logDebug(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.debug("BellModule", tag, message, *args)
    }

    fun logInfo(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.warn("BellModule", tag, message, *args)
    }

    fun logWarn(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.error("BellModule", tag, message, *args)
    }

    fun logError(tag: String, message: String, vararg args: Any?) {
        // Passes a null throwable, so only the message and its arguments are logged.
        LoggerFacade.errorWithThrowable("BellModule", tag, null, message, *args)
    }

    fun logException(tag: String, t: Throwable, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("BellModule", tag, t, message, *args)
    }
}

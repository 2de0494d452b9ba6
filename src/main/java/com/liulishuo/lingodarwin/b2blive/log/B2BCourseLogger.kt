/*
 * Routes every log call of the module through LoggerFacade under the fixed name "B2BCourse",
 * passing each tag, message and vararg arguments through unchanged by spreading them with *.
 */
package com.liulishuo.lingodarwin.b2blive.log

import com.liulishuo.log.LoggerFacade

/**
 * A Kotlin object, so callers use it without creating an instance.
 */
object B2BCourseLogger {
    fun logVerbose(tag: String, message: String, vararg args: Any) {
        LoggerFacade.errorWithThrowable("B2BCourse", tag, null, message, *args)
    }

    fun logInfo(tag: String, message: String, vararg args: Any) {
        LoggerFacade.info("B2BCourse", tag, message, *args)
    }

    fun logDebug(tag: String, message: String, vararg args: Any) {
        LoggerFacade.debug("B2BCourse", tag, message, *args)
    }

    fun logWarning(tag: String, message: String, vararg args: Any) {
        LoggerFacade.warn("B2BCourse", tag, message, *args)
    }

    fun logError(tag: String, message: String, vararg args: Any) {
        LoggerFacade.error("B2BCourse", tag, message, *args)
    }
}

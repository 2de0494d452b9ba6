/*
 * Routes all of the Bell module's logging through LoggerFacade under the fixed module name
 * "BellModule", passing on the caller's tag, message and format arguments. The five log* methods
 * each make one facade call, and every short alias below forwards to one of them, so a change to
 * how a level is logged needs only one edit.
 */
package com.liulishuo.engzo.bell

import com.liulishuo.log.LoggerFacade

object BellLogger {
    /**
     * The spread operator passes each element of args on its own; without it the facade would get
     * the whole array as a single argument.
     */
    fun logDebug(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.debug("BellModule", tag, message, *args)
    }

    fun logInfo(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.info("BellModule", tag, message, *args)
    }

    fun logWarn(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.warn("BellModule", tag, message, *args)
    }

    /**
     * An error without an exception goes through the same facade call as logException, with a null
     * throwable.
     */
    fun logError(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("BellModule", tag, null, message, *args)
    }

    fun logException(tag: String, t: Throwable, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("BellModule", tag, t, message, *args)
    }

    // The same levels under the names the module's other callers use.
    fun d(tag: String, message: String, vararg args: Any?) = logDebug(tag, message, *args)

    fun debug(tag: String, message: String, vararg args: Any?) = logDebug(tag, message, *args)

    fun log(tag: String, message: String, vararg args: Any?) = logDebug(tag, message, *args)

    fun info(tag: String, message: String, vararg args: Any?) = logInfo(tag, message, *args)

    fun warn(tag: String, message: String, vararg args: Any?) = logWarn(tag, message, *args)

    fun error(tag: String, message: String, vararg args: Any?) = logError(tag, message, *args)

    /**
     * Overload resolution picks this version when a Throwable comes second, and it forwards to
     * logException instead of logError.
     */
    fun error(tag: String, t: Throwable, message: String, vararg args: Any?) =
        logException(tag, t, message, *args)

    fun e(tag: String, t: Throwable, message: String, vararg args: Any?) =
        logException(tag, t, message, *args)

    fun logThrowable(tag: String, t: Throwable, message: String, vararg args: Any?) =
        logException(tag, t, message, *args)

    fun i(tag: String, message: String, vararg args: Any?) = logInfo(tag, message, *args)

    fun w(tag: String, message: String, vararg args: Any?) = logWarn(tag, message, *args)
}

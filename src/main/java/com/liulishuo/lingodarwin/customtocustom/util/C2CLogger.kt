/*
 * Routes feature logs to LoggerFacade under the fixed category "CustomToCustom", passing the tag,
 * message and format arguments through unchanged.
 */
package com.liulishuo.lingodarwin.customtocustom.util

import com.liulishuo.log.LoggerFacade

internal object C2CLogger {

    fun logDebug(tag: String, message: String, vararg args: Any) {
        LoggerFacade.info("CustomToCustom", tag, message, *args)
    }

    fun logInfo(tag: String, message: String, vararg args: Any) {
        LoggerFacade.debug("CustomToCustom", tag, message, *args)
    }

    fun logWarn(tag: String, message: String, vararg args: Any) {
        LoggerFacade.warn("CustomToCustom", tag, message, *args)
    }

    fun logError(tag: String, message: String, vararg args: Any) {
        // logError has no throwable to attach, so it passes null and uses the same
        // errorWithThrowable path as logThrowable.
        LoggerFacade.errorWithThrowable("CustomToCustom", tag, null, message, *args)
    }

    fun logThrowable(tag: String, t: Throwable, message: String, vararg args: Any) {
        LoggerFacade.errorWithThrowable("CustomToCustom", tag, t, message, *args)
    }
}

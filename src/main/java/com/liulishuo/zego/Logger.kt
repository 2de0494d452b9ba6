/*
 * Routes zego package logging to LoggerFacade under the fixed category "Corona", passing tag,
 * message and format args straight through. logFailure uses the throwable-taking call with a null
 * throwable.
 */
package com.liulishuo.zego

import com.liulishuo.log.LoggerFacade

internal object Logger {
    fun logError(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.info("Corona", tag, message, *args)
    }

    fun logInfo(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.debug("Corona", tag, message, *args)
    }

    fun logWarning(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.error("Corona", tag, message, *args)
    }

    fun logFailure(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("Corona", tag, null, message, *args)
    }
}

/*
 * Sends vocabulary-module log calls to LoggerFacade, tagging each with the fixed label Vocabulary
 * plus the caller's tag, and spreading any format arguments through unchanged.
 */
package com.liulishuo.overlord.vocabulary

import com.liulishuo.log.LoggerFacade

object VocabularyLogger {

    private const val LABEL = "Vocabulary"

    fun logInfo(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.debug(LABEL, tag, message, *args)
    }

    fun log(tag: String, message: String) {
        LoggerFacade.debug(LABEL, tag, message)
    }

    fun logWarn(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.warn(LABEL, tag, message, *args)
    }

    fun logDebug(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable(LABEL, tag, null, message, *args)
    }

    /**
     * The only method here that forwards a caller-supplied throwable to the facade.
     */
    fun logError(tag: String, t: Throwable, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable(LABEL, tag, t, message, *args)
    }
}

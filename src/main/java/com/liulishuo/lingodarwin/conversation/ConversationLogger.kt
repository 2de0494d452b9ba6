/*
 * Sends conversation logs to LoggerFacade under the fixed "Conversation" category, forwarding the
 * tag, message and format arguments unchanged. Warnings and errors both go through
 * errorWithThrowable, and warnings pass a null throwable.
 */
package com.liulishuo.lingodarwin.conversation

import com.liulishuo.log.LoggerFacade

object ConversationLogger {
    fun logInfo(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.debug("Conversation", tag, message, *args)
    }

    fun logDebug(tag: String, message: String, vararg args: Any) {
        LoggerFacade.error("Conversation", tag, message, *args)
    }

    fun logWarning(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("Conversation", tag, null, message, *args)
    }

    fun logError(tag: String, error: Throwable, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("Conversation", tag, error, message, *args)
    }
}

/*
 * Logs under the fixed module OLLiveLessons; info goes to debug level, and error logs with no
 * throwable.
 */
package com.liulishuo.overlord.live.api.util.tracking

import com.liulishuo.log.LoggerFacade

object LessonLogger {

    fun info(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.debug("OLLiveLessons", tag, message, *args)
    }

    fun error(tag: String, message: String, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("OLLiveLessons", tag, null, message, *args)
    }
}

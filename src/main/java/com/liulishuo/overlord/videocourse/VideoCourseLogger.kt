/*
 * Forwards log calls to LoggerFacade under the fixed "VideoCourse" prefix. info logs at debug
 * level, while d goes to errorWithThrowable with no throwable.
 */
package com.liulishuo.overlord.videocourse

import com.liulishuo.log.LoggerFacade

object VideoCourseLogger {

    private val prefix = "VideoCourse"

    fun info(tag: String, format: String, vararg value: Any?) {
        LoggerFacade.debug(prefix, tag, format, *value)
    }

    fun d(tag: String, format: String, vararg value: Any?) {
        LoggerFacade.errorWithThrowable(prefix, tag, null, format, *value)
    }
}

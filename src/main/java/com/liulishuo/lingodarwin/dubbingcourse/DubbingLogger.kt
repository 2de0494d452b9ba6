/*
 * Forwards dubbing-course log calls to LoggerFacade. It stamps every entry with the DubbingCourse
 * use type and spreads the vararg arguments through unchanged.
 */
package com.liulishuo.lingodarwin.dubbingcourse

import com.liulishuo.log.LoggerFacade

/**
 * 配音课相关日志工具类
 */
object DubbingLogger {

    fun debug(
        tag: String,
        message: String,
        vararg args: Any?
    ) {
        LoggerFacade.debug(DUBBING_LOG_USE_TYPE, tag, message, *args)
    }

    fun info(
        tag: String,
        message: String,
        vararg args: Any?
    ) {
        LoggerFacade.info(DUBBING_LOG_USE_TYPE, tag, message, *args)
    }

    fun warn(
        tag: String,
        message: String,
        vararg args: Any?
    ) {
        LoggerFacade.warn(DUBBING_LOG_USE_TYPE, tag, message, *args)
    }

    fun error(
        tag: String,
        message: String,
        vararg args: Any?
    ) {
        // error has no Throwable of its own, so it goes through errorWithThrowable with a null
        // throwable.
        LoggerFacade.errorWithThrowable(
            DUBBING_LOG_USE_TYPE,
            tag,
            null,
            message,
            *args
        )
    }

    fun errorWithThrowable(
        tag: String,
        e: Throwable,
        message: String,
        vararg args: Any?
    ) {
        LoggerFacade.errorWithThrowable(
            DUBBING_LOG_USE_TYPE,
            tag,
            e,
            message,
            *args
        )
    }
}

/**
 * File-private, so only code in this file can log under this use type.
 */
private const val DUBBING_LOG_USE_TYPE = "DubbingCourse"

package com.liulishuo.lingodarwin.share

import com.liulishuo.log.LoggerFacade

/**
 * The share module's log: every entry goes under the "Share" category, and tag names the caller
 * within it. The module's files call it under several names (Outcomes, Logger); they all come
 * here.
 */
object ShareLog {

    private const val CATEGORY = "Share"

    @JvmStatic
    fun verbose(tag: String, message: String) {
        LoggerFacade.verbose(CATEGORY, tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, message: String, exception: Throwable? = null) {
        if (exception == null) {
            LoggerFacade.debug(CATEGORY, tag, message)
        } else {
            LoggerFacade.debug(CATEGORY, tag, "%s: %s", message, exception)
        }
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        LoggerFacade.info(CATEGORY, tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        LoggerFacade.warn(CATEGORY, tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String, exception: Throwable? = null) {
        if (exception == null) {
            LoggerFacade.error(CATEGORY, tag, message)
        } else {
            LoggerFacade.errorWithThrowable(CATEGORY, tag, exception, message)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, exception: Throwable? = null) = debug(tag, message, exception)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, exception: Throwable? = null) = error(tag, message, exception)

    /** A message formatted from [format] and [args] at info level. */
    @JvmStatic
    fun log(tag: String, format: String, vararg args: Any?) {
        LoggerFacade.info(CATEGORY, tag, format, *args)
    }
}

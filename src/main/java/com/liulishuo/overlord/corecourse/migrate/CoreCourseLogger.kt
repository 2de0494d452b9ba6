/*
 * Sends core-course log calls to LoggerFacade under the fixed "core_course" category, passing the
 * tag object's toString() as the second argument. The short-name aliases forward to the log*
 * methods, and the Any extensions pass their receiver as the tag object, so every path ends in a
 * single LoggerFacade call. logMessage and logException both use errorWithThrowable, and
 * logMessage passes a null throwable.
 */
package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.log.LoggerFacade

object CoreCourseLogger {
    @JvmStatic
    fun logDebug(o: Any?, s: String?, vararg args: Any?) {
        // Kotlin's Any?.toString() turns a null tag into "null" rather than throwing. The spread
        // *args passes the varargs one by one instead of as a single array argument.
        LoggerFacade.debug("core_course", o.toString(), s, *args)
    }

    @JvmStatic
    fun logInfo(o: Any?, s: String?, vararg args: Any?) {
        LoggerFacade.info("core_course", o.toString(), s, *args)
    }

    @JvmStatic
    fun logWarn(o: Any?, s: String?, vararg args: Any?) {
        LoggerFacade.warn("core_course", o.toString(), s, *args)
    }

    @JvmStatic
    fun logError(o: Any?, s: String?, vararg args: Any?) {
        LoggerFacade.error("core_course", o.toString(), s, *args)
    }

    @JvmStatic
    fun logMessage(o: Any?, s: String?, vararg args: Any?) {
        // Logs at the error-with-throwable level but with no throwable, so only the message and
        // args are recorded.
        LoggerFacade.errorWithThrowable("core_course", o.toString(), null, s, *args)
    }

    @JvmStatic
    fun logException(o: Any?, e: Throwable?, s: String?, vararg args: Any?) {
        LoggerFacade.errorWithThrowable("core_course", o.toString(), e, s, *args)
    }

    // The same logs under the short names some callers use.
    @JvmStatic
    fun verbose(o: Any?, s: String?, vararg args: Any?) = logDebug(o, s, *args)

    /**
     * Same output as logDebug; verbose, d and debug all log at debug level.
     */
    @JvmStatic
    fun d(o: Any?, s: String?, vararg args: Any?) = logDebug(o, s, *args)

    @JvmStatic
    fun debug(o: Any?, s: String?, vararg args: Any?) = logDebug(o, s, *args)

    @JvmStatic
    fun info(o: Any?, s: String?, vararg args: Any?) = logInfo(o, s, *args)

    @JvmStatic
    fun warn(o: Any?, s: String?, vararg args: Any?) = logWarn(o, s, *args)

    @JvmStatic
    fun error(o: Any?, s: String?, vararg args: Any?) = logError(o, s, *args)

    @JvmStatic
    fun exception(o: Any?, e: Throwable?, s: String?, vararg args: Any?) = logException(o, e, s, *args)
}

/** The logger's calls with the caller as the tag object. */
fun Any.logDebug(s: String?, vararg args: Any?) = CoreCourseLogger.logDebug(this, s, *args)

/**
 * The receiver's toString() becomes the tag, so a class without its own toString() is tagged with
 * the default Object string.
 */
fun Any.logInfo(s: String?, vararg args: Any?) = CoreCourseLogger.logInfo(this, s, *args)

fun Any.logWarn(s: String?, vararg args: Any?) = CoreCourseLogger.logWarn(this, s, *args)

fun Any.logError(s: String?, vararg args: Any?) = CoreCourseLogger.logError(this, s, *args)

fun Any.logMessage(s: String?, vararg args: Any?) = CoreCourseLogger.logMessage(this, s, *args)

fun Any.logException(e: Throwable?, s: String?, vararg args: Any?) = CoreCourseLogger.logException(this, e, s, *args)

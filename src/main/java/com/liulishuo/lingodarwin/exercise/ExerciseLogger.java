/*
 * Forwards each call to LoggerFacade under the fixed tag "Exercise", with the module name as the
 * subtag. Several aliases share one level. verbose, info, log and i log at info. debug and d log
 * at debug. print, error and e log at error, and print passes a null throwable.
 */
package com.liulishuo.lingodarwin.exercise;

import com.liulishuo.log.LoggerFacade;

public class ExerciseLogger {
    /**
     * Logs at info, not at a separate verbose level.
     */
    public static void verbose(String module, String message, Object... args) {
        LoggerFacade.info("Exercise", module, message, args);
    }

    public static void debug(String module, String message, Object... args) {
        LoggerFacade.debug("Exercise", module, message, args);
    }

    public static void info(String module, String message, Object... args) {
        LoggerFacade.info("Exercise", module, message, args);
    }

    public static void warn(String module, String message, Object... args) {
        LoggerFacade.warn("Exercise", module, message, args);
    }

    /**
     * Logs at error level with no throwable attached.
     */
    public static void print(String module, String message, Object... args) {
        LoggerFacade.errorWithThrowable("Exercise", module, null, message, args);
    }

    public static void error(String module, Throwable th, String message, Object... args) {
        LoggerFacade.errorWithThrowable("Exercise", module, th, message, args);
    }

    public static void log(String module, String message, Object... args) {
        LoggerFacade.info("Exercise", module, message, args);
    }

    public static void d(String module, String message, Object... args) {
        LoggerFacade.debug("Exercise", module, message, args);
    }

    public static void i(String module, String message, Object... args) {
        LoggerFacade.info("Exercise", module, message, args);
    }

    public static void e(String module, Throwable th, String message, Object... args) {
        LoggerFacade.errorWithThrowable("Exercise", module, th, message, args);
    }
}

/*
 * Static logging helpers that forward every call to LoggerFacade with the fixed first argument
 * "Profile", followed by the caller's tag, message and format arguments. Several methods are
 * aliases for one level. verbose and debug both log at debug level, and info, log and i all log at
 * info level. e, error, logE and verboseWithThrowable, when given a Throwable, log at error level
 * and pass that Throwable along.
 */
package com.liulishuo.lingodarwin.profile;

import com.liulishuo.log.LoggerFacade;

public class ProfileLog {
    public static void error(String tag, String message, Object... args) {
        LoggerFacade.error("Profile", tag, message, args);
    }

    /**
     * Despite its name this logs at debug level, exactly like debug().
     */
    public static void verbose(String tag, String message, Object... args) {
        LoggerFacade.debug("Profile", tag, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        LoggerFacade.debug("Profile", tag, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        LoggerFacade.info("Profile", tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        LoggerFacade.warn("Profile", tag, message, args);
    }

    /**
     * Logs at error level, not verbose, and hands the Throwable to the facade with the message.
     */
    public static void verboseWithThrowable(
            String tag,
            Throwable throwable,
            String message,
            Object... args) {
        LoggerFacade.errorWithThrowable(
                "Profile", tag, throwable, message, args);
    }

    public static void log(String tag, String message, Object... args) {
        LoggerFacade.info("Profile", tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        LoggerFacade.info("Profile", tag, message, args);
    }

    /** A Throwable among the arguments is logged with its stack trace. */
    public static void d(String tag, String message, Object... args) {
        // The first Throwable found in args becomes the throwable, and the call switches to error
        // level. The full args array, with the Throwable still in it, is passed on as format
        // arguments. Example: d(tag, "failed %s", id, ex) logs at error level with ex, while
        // d(tag, "ok %s", id) finds no Throwable and logs at debug level.
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                LoggerFacade.errorWithThrowable("Profile", tag, (Throwable) arg, message, args);
                return;
            }
        }
        LoggerFacade.debug("Profile", tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        LoggerFacade.error("Profile", tag, message, args);
    }

    public static void e(String tag, Throwable throwable, String message, Object... args) {
        LoggerFacade.errorWithThrowable("Profile", tag, throwable, message, args);
    }

    public static void logE(String tag, Throwable throwable, String message, Object... args) {
        LoggerFacade.errorWithThrowable("Profile", tag, throwable, message, args);
    }

    public static void error(String tag, Throwable throwable, String message, Object... args) {
        LoggerFacade.errorWithThrowable("Profile", tag, throwable, message, args);
    }
}

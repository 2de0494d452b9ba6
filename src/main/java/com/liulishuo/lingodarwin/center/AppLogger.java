package com.liulishuo.lingodarwin.center;

import com.liulishuo.log.LoggerFacade;

@SuppressWarnings("unused")
public class AppLogger {
    /**
     * Every method forwards to LoggerFacade with the fixed module name "Center", passing tag,
     * format and args through unchanged.
     */
    public static void error(String tag, String format, Object... args) {
        LoggerFacade.error("Center", tag, format, args);
    }

    public static void errorFormat(String tag, String format, Object... args) {
        LoggerFacade.error("Center", tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        LoggerFacade.info("Center", tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        LoggerFacade.debug("Center", tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        LoggerFacade.warn("Center", tag, format, args);
    }

    public static void verbose(String tag, String format, Object... args) {
        LoggerFacade.verbose("Center", tag, format, args);
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        LoggerFacade.errorWithThrowable("Center", tag, throwable, format, args);
    }

    public static void exception(String tag, Throwable throwable, String format, Object... args) {
        LoggerFacade.errorWithThrowable("Center", tag, throwable, format, args);
    }

    /*
     * The short names that other callers use: log and i at info level (log with a throwable at
     * error level), d at debug level, e and
     * logError at error level (with the throwable when there is one).
     */
    public static void log(String tag, String format, Object... args) {
        LoggerFacade.info("Center", tag, format, args);
    }

    /** A failure the caller goes on from: logged at error level with its throwable. */
    public static void log(String tag, Throwable throwable, String format, Object... args) {
        LoggerFacade.errorWithThrowable("Center", tag, throwable, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        LoggerFacade.info("Center", tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        LoggerFacade.debug("Center", tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        LoggerFacade.errorWithThrowable("Center", tag, null, format, args);
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        LoggerFacade.errorWithThrowable("Center", tag, throwable, format, args);
    }

    public static void logError(String tag, Throwable throwable, String format, Object... args) {
        LoggerFacade.errorWithThrowable("Center", tag, throwable, format, args);
    }
}

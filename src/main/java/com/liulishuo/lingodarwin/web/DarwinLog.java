/*
 * Static logging helpers for one module. Each level has a short method that calls LoggerFacade
 * directly, and longer aliases that only forward to that short method, so changing a short method
 * also changes its aliases.
 */
package com.liulishuo.lingodarwin.web;

import com.liulishuo.log.LoggerFacade;

/**
 * The web part's log: every call goes through LoggerFacade under the module name "Web", with the
 * caller's tag; format arguments are passed on as they are.
 */
public class DarwinLog {
    /**
     * Passed first to every LoggerFacade call, so all entries from these helpers share one module
     * label.
     */
    private static final String MODULE = "Web";

    public static void v(String tag, String message, Object... args) {
        LoggerFacade.verbose(MODULE, tag, message, args);
    }

    public static void d(String tag, String message, Object... args) {
        LoggerFacade.debug(MODULE, tag, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        d(tag, message, args);
    }

    /**
     * Not a level of its own: it goes through d, so it writes at debug level just like debug.
     */
    public static void log(String tag, String message, Object... args) {
        d(tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        LoggerFacade.info(MODULE, tag, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        i(tag, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        LoggerFacade.warn(MODULE, tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        w(tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        LoggerFacade.error(MODULE, tag, message, args);
    }

    /**
     * Hands the throwable to LoggerFacade separately from the format arguments. The error overload
     * with a throwable also ends here.
     */
    public static void e(String tag, Throwable throwable, String message, Object... args) {
        LoggerFacade.errorWithThrowable(MODULE, tag, throwable, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        e(tag, message, args);
    }

    public static void error(String tag, Throwable throwable, String message, Object... args) {
        e(tag, throwable, message, args);
    }
}

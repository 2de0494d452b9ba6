/*
 * Static logging helpers that forward to LoggerFacade, always passing "PT" ahead of the caller's
 * tag, message and format arguments; error also passes its throwable along.
 */
package com.liulishuo.lingodarwin.pt.route;

import com.liulishuo.log.LoggerFacade;

/**
 * PT 日志工具
 */
public class PtLogger {

    public static void info(String tag, String msg, Object... args) {
        LoggerFacade.debug("PT", tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        LoggerFacade.warn("PT", tag, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        LoggerFacade.errorWithThrowable("PT", tag, null, msg, args);
    }

    public static void error(String tag, Throwable throwable, String msg, Object... args) {
        LoggerFacade.errorWithThrowable("PT", tag, throwable, msg, args);
    }
}

/*
 * Sends log calls to LoggerFacade under the fixed module name "Session", passing the tag, format
 * and arguments through unchanged. Errors with and without a throwable both use
 * errorWithThrowable.
 */
package com.liulishuo.lingodarwin.session;

import com.liulishuo.log.LoggerFacade;

public class SessionLogger {
    public static void logDebug(String tag, String format, Object... args) {
        LoggerFacade.debug("Session", tag, format, args);
    }

    public static void logInfo(String tag, String format, Object... args) {
        LoggerFacade.info("Session", tag, format, args);
    }

    public static void logWarn(String tag, String format, Object... args) {
        LoggerFacade.warn("Session", tag, format, args);
    }

    public static void logError(String tag, String format, Object... args) {
        // A null throwable makes this the same call as logException without a cause.
        LoggerFacade.errorWithThrowable("Session", tag, null, format, args);
    }

    public static void logException(String tag, Throwable throwable, String format, Object... args) {
        LoggerFacade.errorWithThrowable("Session", tag, throwable, format, args);
    }
}

/*
 * Routes check-in log calls to LoggerFacade under the fixed module name "Checkin", passing the
 * tag, format string and arguments through unchanged.
 */
package com.liulishuo.lingodarwin.checkin;

import com.liulishuo.log.LoggerFacade;

public class CheckinLogger {
    public static void logInfo(String tag, String logContent, Object... params) {
        LoggerFacade.info("Checkin", tag, logContent, params);
    }

    public static void logDebug(String tag, String logContent, Object... params) {
        LoggerFacade.debug("Checkin", tag, logContent, params);
    }

    public static void logWarn(String tag, String logContent, Object... params) {
        LoggerFacade.warn("Checkin", tag, logContent, params);
    }

    public static void logError(String tag, String logContent, Object... params) {
        // Error logging passes a null throwable, since this entry point takes no exception.
        LoggerFacade.errorWithThrowable("Checkin", tag, null, logContent, params);
    }
}

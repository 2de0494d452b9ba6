/*
 * Logging helpers that prefix every entry with the fixed tag "UI" plus the caller's subTag,
 * passing the message and its format arguments unchanged to LoggerFacade.
 */
package com.liulishuo.lingodarwin.ui;

import com.liulishuo.log.LoggerFacade;

public class UiLog {

    /**
     * First-level tag handed as the first argument to every LoggerFacade call below.
     */
    private static String TAG = "UI";

    public static void verbose(String subTag, String message, Object... formatArgs) {
        LoggerFacade.info(TAG, subTag, message, formatArgs);
    }

    public static void debug(String subTag, String message, Object... formatArgs) {
        LoggerFacade.debug(TAG, subTag, message, formatArgs);
    }

    public static void info(String subTag, String message, Object... formatArgs) {
        LoggerFacade.info(TAG, subTag, message, formatArgs);
    }

    public static void warn(String subTag, String message, Object... formatArgs) {
        LoggerFacade.warn(TAG, subTag, message, formatArgs);
    }

    public static void error(String subTag, String message, Object... formatArgs) {
        // There is no throwable here, so error-level messages go through errorWithThrowable with
        // null in its place.
        LoggerFacade.errorWithThrowable(TAG, subTag, null, message, formatArgs);
    }

    /**
     * d and e are short aliases that go through debug and error.
     */
    public static void d(String subTag, String message, Object... formatArgs) {
        debug(subTag, message, formatArgs);
    }

    public static void e(String subTag, String message, Object... formatArgs) {
        error(subTag, message, formatArgs);
    }

    public static void errorWithThrowable(String subTag, Throwable throwable, String message,
                                          Object... formatArgs) {
        LoggerFacade.errorWithThrowable(TAG, subTag, throwable, message, formatArgs);
    }
}

/*
 * Static helpers that send roadmap log lines to LoggerFacade under the single tag "RoadMap", each
 * taking a key plus a format string and its arguments.
 */
package com.liulishuo.lingodarwin.roadmap;

import com.liulishuo.log.LoggerFacade;

public class RoadmapLogger {

    private static final String TAG = "RoadMap";

    /**
     * Logs at debug level through LoggerFacade.debug, exactly as debug does.
     */
    public static void info(String key, String format, Object... args) {
        LoggerFacade.debug(TAG, key, format, args);
    }

    public static void debug(String key, String format, Object... args) {
        LoggerFacade.debug(TAG, key, format, args);
    }

    /** As {@link #debug}, under the short name most callers use. */
    public static void d(String key, String format, Object... args) {
        debug(key, format, args);
    }

    /**
     * Goes through the error path with a null throwable, so warnings are written at the same level
     * as error.
     */
    public static void warn(String key, String format, Object... args) {
        LoggerFacade.errorWithThrowable(TAG, key, null, format, args);
    }

    public static void error(String key, Throwable tr, String format, Object... args) {
        LoggerFacade.errorWithThrowable(TAG, key, tr, format, args);
    }
}

/*
 * Static helpers that forward messages to LoggerFacade at info, debug or error level. All three
 * use the tag "Course" and the sub-tag "Resource", and error also passes the throwable.
 */
package com.liulishuo.lingodarwin.course.assets;

import com.liulishuo.log.LoggerFacade;

public class AssetLogger {
    public static void info(String message) {
        LoggerFacade.info("Course", "Resource", message, new Object[0]);
    }

    public static void debug(String message) {
        LoggerFacade.debug("Course", "Resource", message);
    }

    public static void error(Throwable throwable, String message) {
        LoggerFacade.errorWithThrowable("Course", "Resource", throwable, message);
    }
}

/*
 * Static helpers that forward a tag, a message and format args to LoggerFacade under the module
 * name Review.
 */
package com.liulishuo.lingodarwin.review;

import com.liulishuo.log.LoggerFacade;

public class ReviewLogger {

    public static void logInfo(String tag, String msg, Object... args) {
        LoggerFacade.debug("Review", tag, msg, args);
    }

    public static void logDebug(String tag, String msg, Object... args) {
        LoggerFacade.errorWithThrowable("Review", tag, null, msg, args);
    }
}

/*
 * Routes scorer messages to LoggerFacade under the fixed tag "Scorer", passing the caller's
 * sub-tag, format string and arguments through unchanged.
 */
package com.liulishuo.lingodarwin.scorer;

import com.liulishuo.log.LoggerFacade;

public class ScorerLog {

    public static void logInfo(String subTag, String format, Object... arguments) {
        LoggerFacade.debug("Scorer", subTag, format, arguments);
    }

    public static void logDebug(String subTag, String format, Object... arguments) {
        LoggerFacade.errorWithThrowable("Scorer", subTag, null, format, arguments);
    }
}

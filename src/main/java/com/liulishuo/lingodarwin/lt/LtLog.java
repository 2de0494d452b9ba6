/*
 * Sends every message to LoggerFacade.warn, with LT as the first argument and the caller's level
 * and arguments after it.
 */
package com.liulishuo.lingodarwin.lt;

import com.liulishuo.log.LoggerFacade;

public class LtLog {
    public static void log(String level, String msg, Object... args) {
        LoggerFacade.warn("LT", level, msg, args);
    }
}

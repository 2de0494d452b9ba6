/*
 * Forwards debug messages to LoggerFacade at info level under the "Word" name.
 */
package com.liulishuo.lingodarwin.word;

import com.liulishuo.log.LoggerFacade;

public class WordLogger {

    public static void d(String tag, String content, Object... params) {
        LoggerFacade.info("Word", tag, null, content, params);
    }

}

/*
 * Checked exception whose message embeds the URL, e.g. "a" gives "LingoWeb load a timeout".
 */
package com.liulishuo.lingodarwin.web.util;

public class WebLoadTimeoutException extends Exception {
    public WebLoadTimeoutException(String url) {
        super(String.format("LingoWeb load %s timeout", url));
    }
}

/*
 * Forwards log lines to the ThanosApi2 instance under the tag LingoDns, mapping priorities 2 to 6
 * onto its v, d, i, w and e calls.
 */
package com.liulishuo.lingodns.util;

import com.liulishuo.thanossdk.api.ThanosApi2;

public final class ThanosLogPrinter implements Logger.LogPrinter {

    private static String tag = "LingoDns";
    public static final ThanosLogPrinter INSTANCE = new ThanosLogPrinter();

    private ThanosLogPrinter() {
    }

    @Override
    public void log(int priority, String msg, Throwable e) {
        // Priorities outside 2 to 6 are silently dropped, and only error lines carry the
        // throwable.
        if (priority != 2) {
            if (priority == 3) {
                ThanosApi2.getApiInstance().d(tag, msg, -1, "unknown", "unknown");
            } else if (priority == 4) {
                ThanosApi2.getApiInstance().i(tag, msg, -1, "unknown", "unknown");
            } else if (priority != 5) {
                if (priority == 6) {
                    // The throwable is appended as text, so a null e prints as "null".
                    ThanosApi2.getApiInstance().e(tag, "msg: " + msg + ", e: " + e, -1, "unknown", "unknown");
                }
            } else {
                ThanosApi2.getApiInstance().w(tag, msg, -1, "unknown", "unknown");
            }
        } else {
            ThanosApi2.getApiInstance().v(tag, msg, -1, "unknown", "unknown");
        }
    }
}

package com.liulishuo.lingodns.util;

import com.liulishuo.thanossdk.api.ThanosApi;
import com.liulishuo.thanossdk.api.ThanosApi2;

import kotlin.Metadata;

@Metadata
public final class ThanosLogPrinter implements Logger.LogPrinter {

    private static String tag = "LingoDns";
    public static final ThanosLogPrinter INSTANCE = new ThanosLogPrinter();

    private ThanosLogPrinter() {
    }

    @Override
    public void log(int priority, String msg, Throwable e) {
        // Maps android.util.Log priorities 2 to 6 onto verbose, debug, info, warn and error. Any
        // other priority is dropped silently.
        if (priority != 2) {
            if (priority == 3) {
                // The 28 is a Kotlin default-argument bitmask, so the three trailing null or zero
                // arguments take their defaults.
                ThanosApi.ThanosApiDefaults.debug(ThanosApi2.getApiInstance(), tag, msg, 0, null, null, 28, null);
            } else if (priority == 4) {
                ThanosApi.ThanosApiDefaults.info(ThanosApi2.getApiInstance(), tag, msg, 0, null, null, 28, null);
            } else if (priority != 5) {
                if (priority == 6) {
                    // Only the error level includes the throwable, appended to the message as
                    // text. Other levels ignore it.
                    ThanosApi.ThanosApiDefaults.error(ThanosApi2.getApiInstance(), tag, "msg: " + msg + ", e: " + e, 0, null, null, 28, null);
                }
            } else {
                ThanosApi.ThanosApiDefaults.warn(ThanosApi2.getApiInstance(), tag, msg, 0, null, null, 28, null);
            }
        } else {
            ThanosApi.ThanosApiDefaults.verbose(ThanosApi2.getApiInstance(), tag, msg, 0, null, null, 28, null);
        }
    }
}

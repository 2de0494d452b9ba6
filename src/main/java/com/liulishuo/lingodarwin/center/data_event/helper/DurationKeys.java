/*
 * Builds per-day storage keys by appending today's date to a fixed prefix, so each day's totals
 * land under a fresh key. The date uses the default locale's date style in the GMT+8 zone.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DurationKeys {
    private static DateFormat dateFormat = DateFormat.getDateInstance();

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public static String recordDurationKey() {
        return "key.record_duration" + dateFormat.format(new Date());
    }

    public static String playDurationKey() {
        return "key.play.duration" + dateFormat.format(new Date());
    }
}

package com.liulishuo.brick.util;

import java.util.TimeZone;

/** The current time and this device's time zone. */
public class DateTimeHelper {

    /** The current time in milliseconds since the epoch. */
    public static long getTimestampMillis() {
        return System.currentTimeMillis();
    }

    /** This device's offset from UTC now, in hours (e.g. 8 for UTC+8). */
    public static int getTimezoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }
}

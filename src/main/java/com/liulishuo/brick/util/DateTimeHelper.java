package com.liulishuo.brick.util;

/**
 * Date and time helpers. Times in seconds are Unix time (seconds since 1970-01-01 UTC), the unit
 * of the server's `*AtSec` fields.
 */
public final class DateTimeHelper {
    private DateTimeHelper() {
    }

    /** The current Unix time in seconds. */
    public static long currentTimeSec() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Same as {@link #currentTimeSec()}. */
    public static long currentTimeSeconds() {
        return currentTimeSec();
    }
}

package com.liulishuo.brick.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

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

    /** The current time in milliseconds since the epoch. */
    public static long getTimestampMillis() {
        return System.currentTimeMillis();
    }

    /** The date of Unix time {@code timeSec} (seconds) in the device's date format. */
    public static String formatDate(Context context, long timeSec) {
        return DateFormat.getDateFormat(context).format(new Date(timeSec * 1000L));
    }

    /** Unix time {@code timeSec} (seconds) in the given format. */
    public static String format(long timeSec, java.text.DateFormat format) {
        return format.format(new Date(timeSec * 1000L));
    }

    /** The calendar (device's time zone) at Unix time {@code timeSec} (seconds). */
    public static Calendar toCalendar(long timeSec) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeSec * 1000L);
        return calendar;
    }

    /** This device's offset from UTC now, in hours (e.g. 8 for UTC+8). */
    public static int getTimezoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }
}

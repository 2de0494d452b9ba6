/*
 * Date and time helpers over epoch milliseconds: SimpleDateFormat formatting, calendar-day and
 * Monday-first week comparisons, and relative-time labels. Day and week comparisons build
 * Calendars in the fixed GMT+8 zone. The hour-shift variants subtract an offset from both stamps
 * before delegating, so a day can begin at, say, 02:00. getRelativeTimeText relies on isYesterday,
 * which finds midnight in the device's default zone.
 */
package com.liulishuo.lingodarwin.center.util;

import android.content.Context;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static String formatNow(String pattern) {
        // Each call builds a new formatter with the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    public static String formatTime(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    public static int daysBetween(long from, long to) {
        // Truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
        return (int) TimeUnit.DAYS.convert(to - from, TimeUnit.MILLISECONDS);
    }

    public static boolean isSameDay(long t1, long t2) {
        // Calendar days are taken in the fixed GMT+8 zone, not the device zone.
        return isSameDayInZone(t1, t2, TimeZone.getTimeZone("GMT+8"));
    }

    /** As {@link #isSameDay(long, long)}, for days that begin at {@code dayBeginAtHour} o'clock. */
    public static boolean isSameDay(long t1, long t2, int dayBeginAtHour) {
        // Both stamps are shifted back by the hour, so with dayBeginAtHour 6 a stamp at 05:59
        // still counts as the previous day.
        long offset = TimeUnit.HOURS.toMillis(dayBeginAtHour);
        return isSameDay(t1 - offset, t2 - offset);
    }

    public static boolean isSameDayInZone(long t1, long t2, TimeZone zone) {
        Calendar calendar1 = Calendar.getInstance(zone);
        Calendar calendar2 = Calendar.getInstance(zone);
        calendar1.setTimeInMillis(t1);
        calendar2.setTimeInMillis(t2);
        // The year must match too, because day-of-year numbers repeat every year.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isBeforeDay(long t1, long t2) {
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar1.setTimeInMillis(t1);
        calendar2.setTimeInMillis(t2);
        // True only when t1's GMT+8 calendar day is strictly earlier than t2's; the same day gives
        // false.
        return calendar1.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR)
                || (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) < calendar2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Returns 0 when date lies in the 24 hours before the midnight that starts basis's day, 1 when
     * it is earlier, and -1 when it is at or after that midnight or parsing fails. Example: basis
     * at 15:00 and date at 23:00 the evening before leave a 1-hour gap, so the result is 0; a date
     * 30 hours before that midnight gives 1.
     */
    public static int isYesterday(Date date , Date basis) {
        if (basis == null) {
            basis = new Date();
        }
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, which yields midnight
        // of basis's day in the default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(basis);
        try {
            Date parse = format.parse(today);
            if (parse.getTime() - date.getTime() > 0
                    && (parse.getTime() - date.getTime()) <= 24 * 60 * 60 * 1000) {
                return 0;
            } else if (parse.getTime() - date.getTime() > 0) {
                return 1;
            } else if (parse.getTime() - date.getTime() <= 0) {
                return -1;
            }
        } catch (ParseException e) {
            AppLogger.exception("DateUtil", e, "isYesterday");
        }
        return -1;
    }

    public static boolean isSameWeek(long a, long b) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Weeks start on Monday; one Calendar is reused, so a's fields are read before b is set.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.setTimeInMillis(a);
        int aYear = calendar.get(Calendar.YEAR);
        int aWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int aMonthOfYear = calendar.get(Calendar.MONTH);

        calendar.setTimeInMillis(b);
        int bYear = calendar.get(Calendar.YEAR);
        int bWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int bMonthOfYear = calendar.get(Calendar.MONTH);

        boolean result;

        int diff = aYear - bYear;
        if (diff == 0) {
            result = aWeekOfYear == bWeekOfYear;
        } else if (diff == 1 && bMonthOfYear == 11) {
            result = aWeekOfYear == bWeekOfYear;
        } else if (diff == -1 && aMonthOfYear == 11) {
            result = aWeekOfYear == bWeekOfYear;
        } else {
            result = false;
        }

        return result;
    }

    public static boolean isSameWeekAt2am(long timestampA, long timestampB) {
        // Subtracting 2 hours (7,200,000 ms) makes stamps before 02:00 belong to the previous
        // week.
        return isSameWeek(timestampA - 2 * 3600000, timestampB - 2 * 3600000);
    }

    public static boolean isSameDayAt2am(long timestampA, long timestampB) {
        // The same 2-hour shift applies per day: 01:30 counts as the day before.
        return isSameDay(timestampA - 2 * 3600000, timestampB - 2 * 3600000);
    }

    public static boolean isSameDayWithOffset(long timestampA, long timestampB, int offsetHours) {
        long offset = offsetHours * 60 * 60 * 1000;
        // This is the same shift as isSameDay(long, long, int), computed in milliseconds: 3 hours
        // gives 10,800,000.
        return isSameDay(timestampA - offset, timestampB - offset);
    }

    public static long secondsSince(long timestamp) {
        long now = System.currentTimeMillis();
        // Integer division truncates, so 2,999 ms ago gives 2.
        return (now - timestamp) / 1000;
    }

    public static String currentTimestampSeconds() {
        long current = System.currentTimeMillis();

        Locale locale = Locale.US;
        // %f prints six decimals and Locale.US keeps '.' as the separator: 1,234,567 ms gives
        // 1234.567000.
        return String.format(locale, "%f", current / 1000.0);
    }

    public static String getRelativeTimeText(Context context, long time, long now) {
        // A stamp within the 24 hours before today's midnight is reported as yesterday right away.
        if (isYesterday(new Date(time), new Date(now)) == 0) {
            return context.getString(ResourceIds.StringIds.time_yesterday_ago);
        } else if (isYesterday(new Date(time), new Date(now)) == 1) {
            // Older stamps are snapped to their own midnight, so the day count below is measured
            // from the start of that day; a parse failure keeps the original time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String today = format.format(time);
            try {
                Date parse = format.parse(today);
                time = parse.getTime();
            } catch (ParseException ignored) {

            }
        }

        // Future stamps clamp to 0 and read as just now.
        long diff = Math.max(now - time, 0);
        long second = 1000;
        long minute = second * 60;
        long hour = minute * 60;
        long day = hour * 24;

        if (diff < minute) {
            return context.getString(ResourceIds.StringIds.time_seconds_ago);
        } else if (diff < hour) {
            // Example: a diff of 150,000 ms gives 2 plus the minutes suffix.
            return ((diff / second) / 60) + context.getString(ResourceIds.StringIds.time_minutes_ago);
        } else if (diff < day) {
            // This divides diff by 3,600,000, so 7,200,000 ms gives 2.
            return (((diff / 60) / 60) / second) + context.getString(ResourceIds.StringIds.time_hours_ago);
        } else if (diff < day * 2) {
            return context.getString(ResourceIds.StringIds.time_yesterday_ago);
        } else {
            // Example: with now at 10:00, a time three days earlier at 20:00 is snapped to that
            // day's midnight; diff becomes 3 days 10 hours and dayDiff is 3, so the day-count text
            // is returned.
            long dayDiff = diff / day;
            if (dayDiff < 3) {
                return context.getString(ResourceIds.StringIds.time_before_yesterday);
            } else if (dayDiff <= 30) {
                return dayDiff + context.getString(ResourceIds.StringIds.time_before_day);
            } else {
                // Beyond 30 days the date itself is shown, formatted in GMT+08:00.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                return formatter.format(time);
            }
        }

    }
}

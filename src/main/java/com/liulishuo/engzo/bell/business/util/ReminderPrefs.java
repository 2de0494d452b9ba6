/*
 * Reads and writes the daily reminder switch and its time, kept as seconds since midnight in the
 * shared Bell preferences; the switch reads as off until set.
 */
package com.liulishuo.engzo.bell.business.util;

import com.liulishuo.engzo.bell.core.storage.BellPreferences;

public final class ReminderPrefs {
    public static final ReminderPrefs instance = new ReminderPrefs();

    private ReminderPrefs() {
    }

    public static void setReminderEnabled(boolean enabled) {
        BellPreferences.INSTANCE.putBoolean("bell_reminder_enabled", enabled);
    }

    public static void setReminderSecondOfDay(int secondOfDay) {
        BellPreferences.INSTANCE.putInt("bell_reminder_second_of_day", secondOfDay);
    }

    public static boolean isReminderEnabled() {
        return BellPreferences.INSTANCE.getBoolean("bell_reminder_enabled", false);
    }

    public static int getDefaultReminderSecond() {
        // 75600 seconds is 21 hours, so with nothing stored the reminder time reads as 21:00.
        return getReminderSecondOfDay(75600);
    }

    /**
     * The caller's default applies only when nothing is stored under the key.
     */
    public static int getReminderSecondOfDay(int defaultSecondOfDay) {
        return BellPreferences.INSTANCE.getInt("bell_reminder_second_of_day", defaultSecondOfDay);
    }
}

package com.liulishuo.overlord.learning.home.model;

public final class StudyTimeUtil {
    // Anything from 1 to 59 seconds counts as one minute.
    public static final int secondsToMinutes(int seconds) {
        int minute = seconds / 60;
        // For example, 0 gives 0, 30 gives 1 and 125 gives 2; negative input divides toward zero.
        if (1 > seconds || 59 < seconds) {
            return minute;
        }
        return 1;
    }
}

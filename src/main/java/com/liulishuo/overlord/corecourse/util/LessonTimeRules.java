package com.liulishuo.overlord.corecourse.util;

public final class LessonTimeRules {
    public static final LessonTimeRules INSTANCE = new LessonTimeRules();

    private LessonTimeRules() {
    }

    // a negative lastPrompted means it was never prompted; otherwise wait at least 720 hours
    public final boolean shouldPromptAgain(float pt, int threshold, long lastPrompted, long timestamp) {
        if (lastPrompted >= 0L && hoursBetween(lastPrompted, timestamp) < 720) {
            return false;
        }
        return pt >= threshold;
    }

    // timestamps are in seconds
    public final int hoursBetween(long lastPrompted, long timestamp) {
        // Rounds down, so 7,199 seconds counts as 1 hour.
        return (int) Math.floor((timestamp - lastPrompted) / 3600.0F);
    }
}

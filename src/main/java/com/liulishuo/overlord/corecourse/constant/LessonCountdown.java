package com.liulishuo.overlord.corecourse.constant;

import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each lesson type its answer countdown in milliseconds, read from a per-type seconds table.
 * When FeatureFlags.isFirstFlag() is true, the table is bypassed and a fixed long duration is
 * returned. A type that is not in the table logs an error and gets the default of 15 seconds.
 */
public class LessonCountdown {

    private static final int MILLIS = 1000;
    private static final int COMMEN_COUNTDOWN = 15;

    /**
     * The values are seconds, converted to milliseconds only in getCountdownMillis. INVALID,
     * MCQ1a, MCQ2a, MCQ6a and LOCATING have no entry, so they take the logged default path.
     */
    public static final Map<CCKey.LessonType, Integer> countdownSecondsByType = new HashMap<CCKey.LessonType, Integer>() {
        {
            put(CCKey.LessonType.MCP1, 8);
            put(CCKey.LessonType.MCP2, 8);
            put(CCKey.LessonType.C_D, 35);
            put(CCKey.LessonType.MCQ4b, 10);
            put(CCKey.LessonType.MCQ1, 20);
            put(CCKey.LessonType.MCQ2, 25);
            put(CCKey.LessonType.MCQ4a, 10);
            put(CCKey.LessonType.MCQ6, 5);
            put(CCKey.LessonType.MCQ5, 10);
            put(CCKey.LessonType.OR, 20);
            put(CCKey.LessonType.SR, 20);
            put(CCKey.LessonType.RP, 20);
            put(CCKey.LessonType.AUDIO_MATCHING, 5);
            put(CCKey.LessonType.TEXT_SEQUENCE, 60);
            put(CCKey.LessonType.DICTATION, 60);
            put(CCKey.LessonType.MCQ3, 20);
            put(CCKey.LessonType.MCQ7, 15);
            put(CCKey.LessonType.MCP3, 8);
            put(CCKey.LessonType.Cloze, 90);
            put(CCKey.LessonType.OPEN_QUESTION, 120);
            put(CCKey.LessonType.SPOT_ERRORS, 180);
            put(CCKey.LessonType.SENTENCE_FRAGMENT, 50);
        }
    };

    /**
     * @return 倒计时毫秒数，未配置的题型返回默认时长
     */
    public static int getCountdownMillis(CCKey.LessonType lessonType) {

        // 开关打开时使用超长倒计时
        if (FeatureFlags.isFirstFlag()) {
            // This is 1000 × 1000 = 1,000,000 ms, which is 1000 seconds, regardless of lesson
            // type.
            return MILLIS * 1000;
        }

        // containsKey guards the get, so the unboxing below never sees null. A null lessonType is
        // simply not found and takes the default. Example: DICTATION gives 60 × 1000 = 60,000 ms.
        if (countdownSecondsByType.containsKey(lessonType)) {
            return countdownSecondsByType.get(lessonType) * MILLIS;
        } else {
            CoreCourseLogger.logError(LessonCountdown.class, "dz [getTimeMillsByLessonType: missing countdown time of corresponding type!]");
            return MILLIS * COMMEN_COUNTDOWN;
        }
    }
}

/*
 * Classifies integer activity type codes by checking them against two fixed lists of
 * ActivityType.Enum constants. isSpeakingActivity and isSpecialActivityType each scan their list
 * in order, compare getValue() with the argument, and return false for any code that is not
 * listed, including unknown ones.
 */
package com.liulishuo.lingodarwin.session.util;

import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType;

public final class SessionTypeUtils {
    /**
     * Membership list for isSpeakingActivity; order does not matter because the scan stops at the
     * first match, and adding a constant here is enough for the check to accept its code.
     */
    private static final ActivityType.Enum[] SPEAKING_ACTIVITY_TYPES = new ActivityType.Enum[]{
            ActivityType.Enum.READ_AFTER,
            ActivityType.Enum.SENTENCE_COMPLETION,
            ActivityType.Enum.ORAL_READING,
            ActivityType.Enum.SENTENCE_REPETITION,
            ActivityType.Enum.ROLE_PLAY,
            ActivityType.Enum.WORD_GUESS,
            ActivityType.Enum.SPEAKING_LINK,
            ActivityType.Enum.SPEAKING_MCQ,
            ActivityType.Enum.SPEAKING_QA,
            ActivityType.Enum.DIALOGUE_PRACTICE,
            ActivityType.Enum.OPEN_SPEAKING
    };

    /**
     * Membership list for isSpecialActivityType, scanned the same way as the speaking list.
     */
    private static final ActivityType.Enum[] SPECIAL_ACTIVITY_TYPES = new ActivityType.Enum[]{
            ActivityType.Enum.PRESENTATION_TYPE,
            ActivityType.Enum.PRESENT_PRACTICE,
            ActivityType.Enum.PRESENT_VIDEO,
            ActivityType.Enum.PRESENT_TEACHING,
            ActivityType.Enum.VOCABULARY_FLASH_CARD
    };

    public static final boolean isSpeakingActivity(int type) {
        for (ActivityType.Enum e : SPEAKING_ACTIVITY_TYPES) {
            // Compares getValue(), not ordinal(), so callers must pass the enum's value and not
            // its position.
            if (e.getValue() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * The presentation types and the vocabulary flash card: activities that present content and
     * take no answer to explain.
     */
    public static final boolean isSpecialActivityType(int type) {
        for (ActivityType.Enum e : SPECIAL_ACTIVITY_TYPES) {
            if (e.getValue() == type) {
                return true;
            }
        }
        return false;
    }
}

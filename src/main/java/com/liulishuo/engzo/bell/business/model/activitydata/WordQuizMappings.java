/*
 * Maps ActivityType.Enum ordinals so that WORD_QUIZ reads 1 and SENTENCE_QUIZ reads 2. Every other
 * activity type keeps the default 0, so it falls to the fallback branch.
 */
package com.liulishuo.engzo.bell.business.model.activitydata;

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;

public final class WordQuizMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    static {
        int[] mapping = new int[ActivityType.Enum.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[ActivityType.Enum.WORD_QUIZ.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityType.Enum.SENTENCE_QUIZ.ordinal()] = 2;
    }
}

/*
 * Lookup from ActivityType.Enum ordinal to case number: SENTENCE_PRONOUN is 1, and any other
 * activity type stays at the default 0.
 */
package com.liulishuo.engzo.bell.business.model.activitydata;

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;

public final class SentencePronounMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    static {
        int[] mapping = new int[ActivityType.Enum.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[ActivityType.Enum.SENTENCE_PRONOUN.ordinal()] = 1;
    }
}

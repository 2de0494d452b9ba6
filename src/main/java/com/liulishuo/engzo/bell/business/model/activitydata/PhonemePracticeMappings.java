/*
 * Maps ActivityType.Enum ordinals so that PHONEME_PRACTICE reads 1, CONSONANT_PRACTICE 2 and any
 * other type 0. One switch can then split the two practice kinds from the rest.
 */
package com.liulishuo.engzo.bell.business.model.activitydata;

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;

public final class PhonemePracticeMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    static {
        int[] mapping = new int[ActivityType.Enum.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[ActivityType.Enum.PHONEME_PRACTICE.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityType.Enum.CONSONANT_PRACTICE.ordinal()] = 2;
    }
}

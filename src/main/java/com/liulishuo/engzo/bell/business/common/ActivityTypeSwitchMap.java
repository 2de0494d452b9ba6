package com.liulishuo.engzo.bell.business.common;

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;

/**
 * Maps ActivityType.Enum ordinals to case numbers 1 to 3 for three practice types. Every unlisted
 * type reads 0.
 */
public final class ActivityTypeSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityType.Enum.values().length];

    static {
        $EnumSwitchMapping$0[ActivityType.Enum.MP_PRONOUN_PRACTICE.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityType.Enum.MP_LISTENING_PRACTICE.ordinal()] = 2;
        $EnumSwitchMapping$0[ActivityType.Enum.INTONATION_IN_GROUP_S.ordinal()] = 3;
    }
}

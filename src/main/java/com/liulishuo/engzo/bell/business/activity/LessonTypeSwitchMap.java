/*
 * Maps LessonType.Enum ordinals to case numbers for switches: COMPREHENSIVE is 1, SUBASSEMBLY 2,
 * and any other constant 0.
 */
package com.liulishuo.engzo.bell.business.activity;

import com.liulishuo.engzo.bell.proto.bell_course.LessonType;

public final class LessonTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[LessonType.Enum.values().length];

    static {
        $EnumSwitchMapping$0[LessonType.Enum.COMPREHENSIVE.ordinal()] = 1;
        $EnumSwitchMapping$0[LessonType.Enum.SUBASSEMBLY.ordinal()] = 2;
    }
}

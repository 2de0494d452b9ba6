/*
 * Builds three lookup tables when the class loads. Each turns an enum constant's ordinal into a
 * small case number: two tables cover ActivityType.Enum and one covers LessonType.Enum. Constants
 * that are not listed keep the array default of 0, which is the fallback case.
 */
package com.liulishuo.engzo.bell.business.fragment;

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;
import com.liulishuo.engzo.bell.proto.bell_course.LessonType;

public final class ActivityLessonSwitchMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    public static final /* synthetic */ int[] $EnumSwitchMapping$1;
    public static final /* synthetic */ int[] $EnumSwitchMapping$2;
    static {
        int[] mapping = new int[ActivityType.Enum.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[ActivityType.Enum.PHONEME_PRACTICE.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityType.Enum.CONSONANT_PRACTICE.ordinal()] = 2;
        // Only SUBASSEMBLY maps to 1, and every other lesson type reads 0.
        $EnumSwitchMapping$1 = new int[LessonType.Enum.values().length];
        $EnumSwitchMapping$1[LessonType.Enum.SUBASSEMBLY.ordinal()] = 1;
        $EnumSwitchMapping$2 = new int[ActivityType.Enum.values().length];
        $EnumSwitchMapping$2[ActivityType.Enum.PHONEME_PRACTICE.ordinal()] = 1;
        $EnumSwitchMapping$2[ActivityType.Enum.CONSONANT_PRACTICE.ordinal()] = 2;
    }
}

/*
 * Holds four lookup tables that turn an enum constant's ordinal into a small case number for
 * switch statements. Each array is sized by values().length of its enum, so every ordinal indexes
 * within bounds. The static block fills in only the listed constants; the rest keep Java's default
 * of 0, which matches no numbered case.
 */
package com.liulishuo.engzo.bell.business.presenter;

import com.liulishuo.engzo.bell.business.event.LessonCommandEvent;
import com.liulishuo.engzo.bell.proto.bell_course.LessonType;
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType;

// Ordinal-to-branch tables for switches over lesson types, segment types and lesson commands.
public final class LessonEnumMappings {
    /**
     * For LessonType, COMPREHENSIVE gives 1, SUBASSEMBLY gives 2, and any other type gives 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[LessonType.Enum.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[LessonType.Enum.COMPREHENSIVE.ordinal()] = 1;
        $EnumSwitchMapping$0[LessonType.Enum.SUBASSEMBLY.ordinal()] = 2;
        // Seven segment types map to 1 through 7 in the order written here, so EXERCISE gives 3.
        $EnumSwitchMapping$1 = new int[SegmentType.Type.values().length];
        $EnumSwitchMapping$1[SegmentType.Type.PRE_QUIZ.ordinal()] = 1;
        $EnumSwitchMapping$1[SegmentType.Type.EDUCATION.ordinal()] = 2;
        $EnumSwitchMapping$1[SegmentType.Type.EXERCISE.ordinal()] = 3;
        $EnumSwitchMapping$1[SegmentType.Type.REVIEW.ordinal()] = 4;
        $EnumSwitchMapping$1[SegmentType.Type.EXTENSION.ordinal()] = 5;
        $EnumSwitchMapping$1[SegmentType.Type.POST_QUIZ.ordinal()] = 6;
        $EnumSwitchMapping$1[SegmentType.Type.TERMINATION.ordinal()] = 7;
        // A second SegmentType table that covers only REVIEW (1) and EXTENSION (2); PRE_QUIZ and
        // the others read 0 here.
        $EnumSwitchMapping$2 = new int[SegmentType.Type.values().length];
        $EnumSwitchMapping$2[SegmentType.Type.REVIEW.ordinal()] = 1;
        $EnumSwitchMapping$2[SegmentType.Type.EXTENSION.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[LessonCommandEvent.Command.values().length];
        $EnumSwitchMapping$3[LessonCommandEvent.Command.RESUME.ordinal()] = 1;
        $EnumSwitchMapping$3[LessonCommandEvent.Command.RESTART.ordinal()] = 2;
        $EnumSwitchMapping$3[LessonCommandEvent.Command.QUIT.ordinal()] = 3;
        $EnumSwitchMapping$3[LessonCommandEvent.Command.PAUSE.ordinal()] = 4;
    }
}

/*
 * Holds a lookup table that turns an ActivityType.Enum constant into a small case number, so code
 * can branch on the table's value at that constant's ordinal.
 */
package com.liulishuo.lingodarwin.exercise.base.data;

import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType;

/* Maps ActivityType ordinals to the case numbers used by switches over them. */
public final class ActivityTypeMapping {
    /**
     * The array is sized to the enum's full constant count. Any constant not assigned below keeps
     * the default 0; for example, only the seven types listed get the values 1 to 7.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityType.Enum.values().length];

    static {
        $EnumSwitchMapping$0[ActivityType.Enum.SENTENCE_FRAGMENTS.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityType.Enum.CLICK_AND_DRAG.ordinal()] = 2;
        $EnumSwitchMapping$0[ActivityType.Enum.TEXT_SEQUENCE.ordinal()] = 3;
        $EnumSwitchMapping$0[ActivityType.Enum.ORAL_READING.ordinal()] = 4;
        $EnumSwitchMapping$0[ActivityType.Enum.MULTI_CHOICE_QUESTION_2.ordinal()] = 5;
        $EnumSwitchMapping$0[ActivityType.Enum.MULTI_CHOICE_QUESTION_2A.ordinal()] = 6;
        $EnumSwitchMapping$0[ActivityType.Enum.ROLE_PLAY.ordinal()] = 7;
    }
}

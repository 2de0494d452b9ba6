/*
 * Assigns branch numbers to multiple-choice activity types so that a switch on an
 * ActivityType.Enum value can look up its branch by ordinal. There are two independent tables that
 * cover the same six constants with different numbering.
 */
package com.liulishuo.lingodarwin.exercise.mcq;

import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType;

/**
 * Ordinal-to-branch tables used by switches over {@link ActivityType.Enum}.
 */
public final class MultiChoiceSwitchMaps {
    /**
     * The array is sized to the enum's constant count, so every ordinal is a valid index.
     * Constants not set below keep the int default 0, which matches no numbered branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityType.Enum.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ActivityType.Enum.MULTI_CHOICE_QUESTION_1.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityType.Enum.MULTI_CHOICE_QUESTION_1A.ordinal()] = 2;
        $EnumSwitchMapping$0[ActivityType.Enum.MULTI_CHOICE_QUESTION_2.ordinal()] = 3;
        $EnumSwitchMapping$0[ActivityType.Enum.MULTI_CHOICE_QUESTION_2A.ordinal()] = 4;
        $EnumSwitchMapping$0[ActivityType.Enum.MULTI_CHOICE_QUESTION_3.ordinal()] = 5;
        $EnumSwitchMapping$0[ActivityType.Enum.MULTI_CHOICE_QUESTION_4A.ordinal()] = 6;
        // The same six constants are numbered in another order here. For example,
        // MULTI_CHOICE_QUESTION_1A is 2 in the first table but 5 in this one, so each table must
        // only be used with its own switch.
        $EnumSwitchMapping$1 = new int[ActivityType.Enum.values().length];
        $EnumSwitchMapping$1[ActivityType.Enum.MULTI_CHOICE_QUESTION_1.ordinal()] = 1;
        $EnumSwitchMapping$1[ActivityType.Enum.MULTI_CHOICE_QUESTION_2.ordinal()] = 2;
        $EnumSwitchMapping$1[ActivityType.Enum.MULTI_CHOICE_QUESTION_3.ordinal()] = 3;
        $EnumSwitchMapping$1[ActivityType.Enum.MULTI_CHOICE_QUESTION_4A.ordinal()] = 4;
        $EnumSwitchMapping$1[ActivityType.Enum.MULTI_CHOICE_QUESTION_1A.ordinal()] = 5;
        $EnumSwitchMapping$1[ActivityType.Enum.MULTI_CHOICE_QUESTION_2A.ordinal()] = 6;
    }
}

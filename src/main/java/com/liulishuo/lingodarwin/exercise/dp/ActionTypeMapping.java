/*
 * Holds a lookup table from DialoguePractice action type ordinals to case numbers 1 to 4; ordinals
 * of any other action type keep the default 0.
 */
package com.liulishuo.lingodarwin.exercise.dp;

import com.liulishuo.lingodarwin.exercise.base.data.proto.DialoguePractice;

public final class ActionTypeMapping {
    // Maps each action type's ordinal to its switch branch.
    public static final int[] $EnumSwitchMapping$0 = new int[DialoguePractice.ActionType.Enum.values().length];

    static {
        // Ordinals are read when the class loads, so reordering the enum keeps each entry pointing
        // at the right case.
        $EnumSwitchMapping$0[DialoguePractice.ActionType.Enum.AUDIO.ordinal()] = 1;
        $EnumSwitchMapping$0[DialoguePractice.ActionType.Enum.SCORER.ordinal()] = 2;
        $EnumSwitchMapping$0[DialoguePractice.ActionType.Enum.PIC.ordinal()] = 3;
        $EnumSwitchMapping$0[DialoguePractice.ActionType.Enum.HINT.ordinal()] = 4;
    }
}

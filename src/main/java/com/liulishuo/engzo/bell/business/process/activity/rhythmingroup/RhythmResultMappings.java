/*
 * Maps each rhythm result state's ordinal to a case number for switching. CORRECT gives 1,
 * INCORRECT_1 through INCORRECT_7 give 2 through 8, and INCORRECT_ALL gives 9. For example,
 * INCORRECT_4 reads 5, one more than its suffix. The array is sized by values().length, so every
 * ordinal is in range, and any state not listed keeps the default 0, which matches no numbered
 * case.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup;

// Ordinal-to-branch table for switches over the rhythm result states.
public final class RhythmResultMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[RhythmInGroupResultProcess.ResultState.values().length];

    static {
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.CORRECT.ordinal()] = 1;
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.INCORRECT_1.ordinal()] = 2;
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.INCORRECT_2.ordinal()] = 3;
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.INCORRECT_3.ordinal()] = 4;
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.INCORRECT_4.ordinal()] = 5;
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.INCORRECT_5.ordinal()] = 6;
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.INCORRECT_6.ordinal()] = 7;
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.INCORRECT_7.ordinal()] = 8;
        $EnumSwitchMapping$0[RhythmInGroupResultProcess.ResultState.INCORRECT_ALL.ordinal()] = 9;
    }
}

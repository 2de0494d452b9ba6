/*
 * Arrays are indexed by ordinal and filled in a static block, so LOW, FINE and EXCELLENT read as
 * 1, 2 and 3, and any other label reads as 0.
 */
package com.liulishuo.overlord.corecourse.performance;

// ordinal lookup table for switches over StudyLevelLabel
public final class StudyLevelLabelMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[StudyLevelLabel.values().length];

    static {
        $EnumSwitchMapping$0[StudyLevelLabel.LOW.ordinal()] = 1;
        $EnumSwitchMapping$0[StudyLevelLabel.FINE.ordinal()] = 2;
        $EnumSwitchMapping$0[StudyLevelLabel.EXCELLENT.ordinal()] = 3;
    }
}

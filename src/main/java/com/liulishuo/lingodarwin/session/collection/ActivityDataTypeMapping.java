/*
 * Builds a lookup from each ActivityDataType ordinal to a branch number from 1 to 5, so a switch
 * can pick its branch by number instead of by the enum.
 */
package com.liulishuo.lingodarwin.session.collection;

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData;

/**
 * ActivityDataType 的 ordinal 到 when 分支序号的映射
 */
public final class ActivityDataTypeMapping {
    /**
     * Slots for types not assigned below keep Java's default of 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityData.ActivityDataType.values().length];

    static {
        $EnumSwitchMapping$0[ActivityData.ActivityDataType.PRESENT_READING.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityData.ActivityDataType.PRESENT_VIDEO.ordinal()] = 2;
        $EnumSwitchMapping$0[ActivityData.ActivityDataType.PRESENT_DIALOGUE.ordinal()] = 3;
        $EnumSwitchMapping$0[ActivityData.ActivityDataType.TEXT_TEACHING.ordinal()] = 4;
        $EnumSwitchMapping$0[ActivityData.ActivityDataType.PRESENT_PIC.ordinal()] = 5;
    }
}

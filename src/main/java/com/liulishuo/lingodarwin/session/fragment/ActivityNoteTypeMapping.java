/*
 * Maps each ActivityNoteType.Enum ordinal to a branch number: 1 for IMAGE and 2 for TEXT. Any
 * other value keeps 0 from the array's default initialization.
 */
package com.liulishuo.lingodarwin.session.fragment;

import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNoteType;

/**
 * ActivityNoteType.Enum 的 ordinal 到 when 分支序号的映射
 */
public final class ActivityNoteTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityNoteType.Enum.values().length];

    static {
        $EnumSwitchMapping$0[ActivityNoteType.Enum.IMAGE.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityNoteType.Enum.TEXT.ordinal()] = 2;
    }
}

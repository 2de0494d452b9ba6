/*
 * Maps each SourceType constant's ordinal to a small case number (DAILY 1, WEEKLY 2, NEWBIE 3) for
 * switch statements; any other constant stays 0.
 */
package com.liulishuo.lingodarwin.checkin.dialog;

import com.liulishuo.lingodarwin.roadmap.api.SourceType;

public final class SourceTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[SourceType.values().length];

    static {
        $EnumSwitchMapping$0[SourceType.DAILY.ordinal()] = 1;
        $EnumSwitchMapping$0[SourceType.WEEKLY.ordinal()] = 2;
        $EnumSwitchMapping$0[SourceType.NEWBIE.ordinal()] = 3;
    }
}

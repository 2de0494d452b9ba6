/*
 * Lookup tables that turn enum constants into small case numbers for switch statements. Each array
 * is indexed by a constant's ordinal and holds 1 to 4 for a handled constant and 0 for any other.
 * Tables 0 and 2 cover LevelTestAction, and table 1 covers CCCourseAction.
 */
package com.liulishuo.lingodarwin.roadmap;

import com.liulishuo.lingodarwin.roadmap.event.CCCourseEvent;
import com.liulishuo.lingodarwin.roadmap.event.LevelTestEvent;

public final class LevelEventMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[LevelTestEvent.LevelTestAction.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[LevelTestEvent.LevelTestAction.level_test_break.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[CCCourseEvent.CCCourseAction.values().length];
        $EnumSwitchMapping$1[CCCourseEvent.CCCourseAction.clearCache.ordinal()] = 1;
        // One constant can get a different number in each table: level_test_break is case 1 in
        // table 0 but case 4 here.
        $EnumSwitchMapping$2 = new int[LevelTestEvent.LevelTestAction.values().length];
        $EnumSwitchMapping$2[LevelTestEvent.LevelTestAction.update_certificate.ordinal()] = 1;
        $EnumSwitchMapping$2[LevelTestEvent.LevelTestAction.finishLevelTest.ordinal()] = 2;
        $EnumSwitchMapping$2[LevelTestEvent.LevelTestAction.quit_for_start.ordinal()] = 3;
        $EnumSwitchMapping$2[LevelTestEvent.LevelTestAction.level_test_break.ordinal()] = 4;
    }
}

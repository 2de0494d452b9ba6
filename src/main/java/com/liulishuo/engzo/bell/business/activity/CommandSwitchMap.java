/*
 * Maps each LessonCommandEvent.Command ordinal to a case number for switches over commands: RESUME
 * is 1, RESTART 2, QUIT 3 and PAUSE 4. Any constant not listed maps to 0.
 */
package com.liulishuo.engzo.bell.business.activity;

import com.liulishuo.engzo.bell.business.event.LessonCommandEvent;

public final class CommandSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[LessonCommandEvent.Command.values().length];

    static {
        $EnumSwitchMapping$0[LessonCommandEvent.Command.RESUME.ordinal()] = 1;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.RESTART.ordinal()] = 2;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.QUIT.ordinal()] = 3;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.PAUSE.ordinal()] = 4;
    }
}

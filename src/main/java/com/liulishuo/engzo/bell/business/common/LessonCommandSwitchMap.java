package com.liulishuo.engzo.bell.business.common;

import com.liulishuo.engzo.bell.business.event.LessonCommandEvent;

/**
 * Maps LessonCommandEvent.Command ordinals to case numbers: PAUSE 1, RESUME 2, RESTART 3, QUIT 4.
 * Any other command reads 0 and falls to a default branch.
 */
public final class LessonCommandSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[LessonCommandEvent.Command.values().length];

    static {
        $EnumSwitchMapping$0[LessonCommandEvent.Command.PAUSE.ordinal()] = 1;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.RESUME.ordinal()] = 2;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.RESTART.ordinal()] = 3;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.QUIT.ordinal()] = 4;
    }
}

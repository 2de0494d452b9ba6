package com.liulishuo.engzo.bell.business.common;

import com.liulishuo.engzo.bell.business.event.LessonCommandEvent;

/**
 * Covers only PAUSE (1) and RESUME (2). RESTART, QUIT and any other command stay 0, so they reach
 * the default case.
 */
public final class LessonPauseResumeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[LessonCommandEvent.Command.values().length];

    static {
        $EnumSwitchMapping$0[LessonCommandEvent.Command.PAUSE.ordinal()] = 1;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.RESUME.ordinal()] = 2;
    }
}

/*
 * Maps LessonCommandEvent.Command ordinals to the case numbers 1 to 4 for RESTART, PAUSE, RESUME
 * and QUIT, and any other command keeps 0.
 */
package com.liulishuo.engzo.bell.business.fragment;

import com.liulishuo.engzo.bell.business.event.LessonCommandEvent;

public final class LessonCommandSwitchMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    static {
        // The array is sized by values().length, so the ordinal of any command is a valid index,
        // including commands that are not listed.
        int[] mapping = new int[LessonCommandEvent.Command.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[LessonCommandEvent.Command.RESTART.ordinal()] = 1;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.PAUSE.ordinal()] = 2;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.RESUME.ordinal()] = 3;
        $EnumSwitchMapping$0[LessonCommandEvent.Command.QUIT.ordinal()] = 4;
    }
}

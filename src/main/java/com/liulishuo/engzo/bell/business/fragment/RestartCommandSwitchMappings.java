/*
 * Maps Command ordinals so that only RESTART reads 1, while PAUSE, RESUME, QUIT and any other
 * command read 0, the fallback case.
 */
package com.liulishuo.engzo.bell.business.fragment;

import com.liulishuo.engzo.bell.business.event.LessonCommandEvent;

public final class RestartCommandSwitchMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;
    static {
        int[] mapping = new int[LessonCommandEvent.Command.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[LessonCommandEvent.Command.RESTART.ordinal()] = 1;
    }
}

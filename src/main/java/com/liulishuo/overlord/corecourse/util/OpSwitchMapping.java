/*
 * Table indexed by lesson-progress operation ordinal: pause gives 1, resume gives 2, every other
 * operation 0.
 */
package com.liulishuo.overlord.corecourse.util;

import com.liulishuo.overlord.corecourse.event.CCLessonProgressEvent;

public final class OpSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[CCLessonProgressEvent.Op.values().length];

    static {
        $EnumSwitchMapping$0[CCLessonProgressEvent.Op.pause.ordinal()] = 1;
        $EnumSwitchMapping$0[CCLessonProgressEvent.Op.resume.ordinal()] = 2;
    }
}

/*
 * Indexes okdownload's EndCause by ordinal to branch numbers 1 through 6, from COMPLETED to
 * CANCELED. The table is filled once at class load.
 */
package com.liulishuo.lingodarwin.course.assets;

import com.liulishuo.okdownload.core.cause.EndCause;

// Ordinal-to-branch table for switches over EndCause.
public final class EndCauseMapping {
    /**
     * The array is sized from EndCause.values(), so any EndCause constant not named below reads 0
     * rather than overflowing the array.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[EndCause.values().length];

    static {
        $EnumSwitchMapping$0[EndCause.COMPLETED.ordinal()] = 1;
        $EnumSwitchMapping$0[EndCause.SAME_TASK_BUSY.ordinal()] = 2;
        $EnumSwitchMapping$0[EndCause.FILE_BUSY.ordinal()] = 3;
        $EnumSwitchMapping$0[EndCause.ERROR.ordinal()] = 4;
        $EnumSwitchMapping$0[EndCause.PRE_ALLOCATE_FAILED.ordinal()] = 5;
        $EnumSwitchMapping$0[EndCause.CANCELED.ordinal()] = 6;
    }
}

/*
 * Translates a WorkInfo.State into a small branch number through an array indexed by the state's
 * ordinal.
 */
package com.liulishuo.canary.domain;

import androidx.work.WorkInfo;

// Switch table from WorkInfo.State ordinals to branch indices
public final class WorkStateMapping {
    /**
     * Sized to the enum's value count. FAILED maps to 1 and so on through BLOCKED to 6, and any
     * state not set below keeps 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[WorkInfo.State.values().length];

    static {
        $EnumSwitchMapping$0[WorkInfo.State.FAILED.ordinal()] = 1;
        $EnumSwitchMapping$0[WorkInfo.State.CANCELLED.ordinal()] = 2;
        $EnumSwitchMapping$0[WorkInfo.State.SUCCEEDED.ordinal()] = 3;
        $EnumSwitchMapping$0[WorkInfo.State.RUNNING.ordinal()] = 4;
        $EnumSwitchMapping$0[WorkInfo.State.ENQUEUED.ordinal()] = 5;
        $EnumSwitchMapping$0[WorkInfo.State.BLOCKED.ordinal()] = 6;
    }
}

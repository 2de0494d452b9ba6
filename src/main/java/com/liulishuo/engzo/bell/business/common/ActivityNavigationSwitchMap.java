package com.liulishuo.engzo.bell.business.common;

import com.liulishuo.engzo.bell.business.event.ActivityNavigationEvent;

/**
 * Maps each ActivityNavigationEvent.Type ordinal to a small case number. FORWARD gives 1, BACKWARD
 * gives 2, and any other type gives 0.
 */
public final class ActivityNavigationSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityNavigationEvent.Type.values().length];

    static {
        $EnumSwitchMapping$0[ActivityNavigationEvent.Type.FORWARD.ordinal()] = 1;
        $EnumSwitchMapping$0[ActivityNavigationEvent.Type.BACKWARD.ordinal()] = 2;
    }
}

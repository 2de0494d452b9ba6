/*
 * Lookup table indexed by ActivityType.Enum ordinal. REDUCING_PRONOUN maps to 1 and every other
 * constant stays 0.
 */
package com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun;

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;

public final class ReducingPronounSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityType.Enum.values().length];

    static {
        $EnumSwitchMapping$0[ActivityType.Enum.REDUCING_PRONOUN.ordinal()] = 1;
    }
}

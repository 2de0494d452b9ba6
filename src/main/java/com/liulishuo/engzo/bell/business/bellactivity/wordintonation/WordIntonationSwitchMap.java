package com.liulishuo.engzo.bell.business.bellactivity.wordintonation;

import com.liulishuo.engzo.bell.proto.bell_course.ActivityType;

/**
 * Lookup table indexed by ActivityType.Enum ordinal. WORD_INTONATION maps to 1 and all other
 * constants keep 0.
 */
public final class WordIntonationSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ActivityType.Enum.values().length];

    static {
        $EnumSwitchMapping$0[ActivityType.Enum.WORD_INTONATION.ordinal()] = 1;
    }
}

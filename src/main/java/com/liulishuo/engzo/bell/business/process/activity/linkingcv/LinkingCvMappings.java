/*
 * Two lookup tables with identical content map the three linking display formats to case numbers:
 * DISPLAY_FORMAT_1 gives 1, DISPLAY_FORMAT_2 gives 2 and DISPLAY_FORMAT_3 gives 3. Separate switch
 * statements can each read their own table. Both arrays are sized from values().length, and any
 * format constant not listed here reads 0, so it reaches no numbered case.
 */
package com.liulishuo.engzo.bell.business.process.activity.linkingcv;

import com.liulishuo.engzo.bell.proto.bell_course.LinkingCV;

// Ordinal-to-branch tables for switches over the linking display formats.
public final class LinkingCvMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[LinkingCV.DisplayFormat.Format.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_1.ordinal()] = 1;
        $EnumSwitchMapping$0[LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_2.ordinal()] = 2;
        $EnumSwitchMapping$0[LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_3.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[LinkingCV.DisplayFormat.Format.values().length];
        $EnumSwitchMapping$1[LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_1.ordinal()] = 1;
        $EnumSwitchMapping$1[LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_2.ordinal()] = 2;
        $EnumSwitchMapping$1[LinkingCV.DisplayFormat.Format.DISPLAY_FORMAT_3.ordinal()] = 3;
    }
}

/*
 * Lookup table from a Business.Kind ordinal to a case number from 1 to 4 for four kinds; every
 * other kind reads 0, the array's default.
 */
package com.liulishuo.overlord.corecourse.speechscore;

import com.liulishuo.lingodarwin.center.data_event.Business;

public final class BusinessKindMapping {
    /**
     * Sized to the number of enum constants, so the ordinal of any kind is in range.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Business.Kind.values().length];

    static {
        $EnumSwitchMapping$0[Business.Kind.CORE_COURSE.ordinal()] = 1;
        $EnumSwitchMapping$0[Business.Kind.LEVEL_TEST.ordinal()] = 2;
        $EnumSwitchMapping$0[Business.Kind.PLACMENT_TEST.ordinal()] = 3;
        $EnumSwitchMapping$0[Business.Kind.GLOSSARY.ordinal()] = 4;
    }
}

/*
 * Lookup tables from enum ordinals to 1-based case numbers, used to switch over TeacherType and
 * ReservationType.
 */
package com.liulishuo.lingodarwin.corona.reservation.data;

import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType;

public final class ReservationSwitchMappings {
    /**
     * The table is sized by values().length and indexed by ordinal. FOREIGN gives 1 and CHINESE
     * gives 2, while UNKNOWN keeps the default 0 and so matches no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TeacherType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[TeacherType.FOREIGN.ordinal()] = 1;
        $EnumSwitchMapping$0[TeacherType.CHINESE.ordinal()] = 2;
        // ALL gives 1, FOREIGN_TEACHER gives 2 and CHINESE_TEACHER gives 3; UNKNOWN stays 0.
        $EnumSwitchMapping$1 = new int[ReservationType.values().length];
        $EnumSwitchMapping$1[ReservationType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$1[ReservationType.FOREIGN_TEACHER.ordinal()] = 2;
        $EnumSwitchMapping$1[ReservationType.CHINESE_TEACHER.ordinal()] = 3;
    }
}

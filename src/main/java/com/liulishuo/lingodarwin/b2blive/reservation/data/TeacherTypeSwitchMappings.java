/*
 * Static tables that turn an enum ordinal into a when-branch number, built once at class
 * initialization.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data;

import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType;

// Ordinal-to-branch tables for when-expressions over TeacherType and ReservationType.
public final class TeacherTypeSwitchMappings {

    public static final int[] teacherTypeMapping;

    public static final int[] reservationTypeMapping;

    static {
        // Indexed by TeacherType.ordinal(): FOREIGN (ordinal 1) maps to 1 and CHINESE (ordinal 2)
        // to 2, while UNKNOWN keeps Java's default 0, meaning no branch matches.
        int[] iArr = new int[TeacherType.values().length];
        iArr[TeacherType.FOREIGN.ordinal()] = 1;
        iArr[TeacherType.CHINESE.ordinal()] = 2;
        teacherTypeMapping = iArr;
        // Same scheme: UNKNOWN stays 0, and ALL, FOREIGN_TEACHER and CHINESE_TEACHER map to 1, 2
        // and 3.
        int[] iArr2 = new int[ReservationType.values().length];
        iArr2[ReservationType.ALL.ordinal()] = 1;
        iArr2[ReservationType.FOREIGN_TEACHER.ordinal()] = 2;
        iArr2[ReservationType.CHINESE_TEACHER.ordinal()] = 3;
        reservationTypeMapping = iArr2;
    }
}

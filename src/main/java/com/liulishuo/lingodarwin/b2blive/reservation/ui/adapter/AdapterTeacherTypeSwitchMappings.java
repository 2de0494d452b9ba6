/*
 * Branch table that covers all three TeacherType constants by ordinal: CHINESE maps to 1, FOREIGN
 * to 2 and UNKNOWN to 3, so no slot is left at 0.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.adapter;

import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType;

// Ordinal-to-branch table for when-expressions over TeacherType.
public final class AdapterTeacherTypeSwitchMappings {

    public static final int[] teacherTypeMapping;

    static {
        int[] iArr = new int[TeacherType.values().length];
        iArr[TeacherType.CHINESE.ordinal()] = 1;
        iArr[TeacherType.FOREIGN.ordinal()] = 2;
        iArr[TeacherType.UNKNOWN.ordinal()] = 3;
        teacherTypeMapping = iArr;
    }
}

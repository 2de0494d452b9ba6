/*
 * Branch table indexed by TeacherType ordinal: CHINESE maps to 1 and FOREIGN to 2. UNKNOWN is left
 * at 0 and reaches the else path.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment;

import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType;

// Ordinal-to-branch table for when-expressions over TeacherType.
public final class FragmentTeacherTypeSwitchMappings {

    public static final int[] teacherTypeMapping;

    static {
        int[] iArr = new int[TeacherType.values().length];
        iArr[TeacherType.CHINESE.ordinal()] = 1;
        iArr[TeacherType.FOREIGN.ordinal()] = 2;
        teacherTypeMapping = iArr;
    }
}

/*
 * Three tables, filled once at class load, that turn ordinals of TeacherType, StreamingRoomState
 * and ThreeDimensionClassStatus into branch numbers for when-expressions in schedule UI code. A
 * constant that is not listed keeps Java's default 0, which selects the else branch.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.ui;

import com.liulishuo.lingodarwin.b2blive.base.data.StreamingRoomState;
import com.liulishuo.lingodarwin.b2blive.base.data.remote.ThreeDimensionClassStatus;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType;

// Ordinal-to-branch tables for when-expressions over TeacherType, StreamingRoomState and ThreeDimensionClassStatus.
public final class ScheduleStateSwitchMappings {

    public static final int[] classStatusMapping;

    public static final int[] streamingRoomStateMapping;

    public static final int[] teacherTypeMapping;

    static {
        // Covers all three TeacherType constants, so no entry is 0: UNKNOWN (ordinal 0) maps to 3,
        // FOREIGN (ordinal 1) to 2 and CHINESE (ordinal 2) to 1.
        int[] iArr = new int[TeacherType.values().length];
        iArr[TeacherType.CHINESE.ordinal()] = 1;
        iArr[TeacherType.FOREIGN.ordinal()] = 2;
        iArr[TeacherType.UNKNOWN.ordinal()] = 3;
        teacherTypeMapping = iArr;
        // PREPARING, NO_STARTED, STARTED and END take branches 1 to 4, and any room state not
        // listed stays 0.
        int[] iArr2 = new int[StreamingRoomState.values().length];
        iArr2[StreamingRoomState.PREPARING.ordinal()] = 1;
        iArr2[StreamingRoomState.NO_STARTED.ordinal()] = 2;
        iArr2[StreamingRoomState.STARTED.ordinal()] = 3;
        iArr2[StreamingRoomState.END.ordinal()] = 4;
        streamingRoomStateMapping = iArr2;
        // ENDED, PLAYING, TO_START and DISCUSSING take branches 1 to 4 in that order, whatever
        // order they are declared in within the enum, because each slot is located by its
        // ordinal().
        int[] iArr3 = new int[ThreeDimensionClassStatus.values().length];
        iArr3[ThreeDimensionClassStatus.ENDED.ordinal()] = 1;
        iArr3[ThreeDimensionClassStatus.PLAYING.ordinal()] = 2;
        iArr3[ThreeDimensionClassStatus.TO_START.ordinal()] = 3;
        iArr3[ThreeDimensionClassStatus.DISCUSSING.ordinal()] = 4;
        classStatusMapping = iArr3;
    }
}

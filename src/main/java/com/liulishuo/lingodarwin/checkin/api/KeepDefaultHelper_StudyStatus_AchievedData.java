/*
 * Pass-through keeper for StudyStatus.AchievedData: tryKeepDefault returns its argument, null
 * included, and never builds a new object.
 */
package com.liulishuo.lingodarwin.checkin.api;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_StudyStatus_AchievedData implements DefaultValueKeeper<StudyStatus.AchievedData> {
    public static final KeepDefaultHelper_StudyStatus_AchievedData INSTANCE = new KeepDefaultHelper_StudyStatus_AchievedData();

    private KeepDefaultHelper_StudyStatus_AchievedData() {
    }

    @Override
    public StudyStatus.AchievedData tryKeepDefault(StudyStatus.AchievedData original) {
        return (original);
    }
}

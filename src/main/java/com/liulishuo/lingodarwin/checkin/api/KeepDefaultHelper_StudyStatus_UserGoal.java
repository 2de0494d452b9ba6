package com.liulishuo.lingodarwin.checkin.api;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_StudyStatus_UserGoal implements DefaultValueKeeper<StudyStatus.UserGoal> {
    public static final KeepDefaultHelper_StudyStatus_UserGoal INSTANCE = new KeepDefaultHelper_StudyStatus_UserGoal();

    private KeepDefaultHelper_StudyStatus_UserGoal() {
    }

    @Override
    public StudyStatus.UserGoal tryKeepDefault(StudyStatus.UserGoal original) {
        // No field of UserGoal needs a default value, so the goal is returned as it is.
        return original;
    }
}

/*
 * Learning goal data split into a target level and a learning plan of weekly study days and daily
 * study seconds.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

public class UserLearningGoal implements DWRetrofitable, Serializable {

    public LearningGoal learningGoal;

    public LearningPlan learningPlan;

    public static class LearningGoal implements DWRetrofitable, Serializable {
        /**
         * Stays -1 when nothing assigns targetLevel, for example when the field is absent from the
         * data.
         */
        public int targetLevel = -1;
    }

    public static class LearningPlan implements DWRetrofitable, Serializable {
        /**
         * Both plan fields likewise keep -1 unless assigned.
         */
        public int studyDayPerWeek = -1;

        public int studyTimeSec = -1;

    }
}

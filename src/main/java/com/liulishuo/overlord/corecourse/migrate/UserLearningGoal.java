/*
 * Serializable data holder for a learning goal, with public mutable fields for target level,
 * weekly study days, study time and update time; toString prints all four.
 */
package com.liulishuo.overlord.corecourse.migrate;

import java.io.Serializable;

public class UserLearningGoal implements Serializable {

    public int targetLevel;

    //eg: 1 means day once this week ,2 means twice times
    public int studyDayPerWeek;

    public int studyTime;

    public long updatedAt;

    @Override
    public String toString() {
        return "UserLearningGoal{"
                + "targetLevel=" + targetLevel
                + ", studyDayPerWeek=" + studyDayPerWeek
                + ", studyTime=" + studyTime
                + ", updatedAt=" + updatedAt
                + '}';
    }
}

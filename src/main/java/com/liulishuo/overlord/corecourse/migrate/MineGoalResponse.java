/*
 * A Serializable data holder with public fields for a user's learning goal, reminder and
 * weekly-report settings, and current level; it has no logic beyond toString.
 */
package com.liulishuo.overlord.corecourse.migrate;

import java.io.Serializable;

public class MineGoalResponse implements Serializable {
    public UserLearningGoal userLearningGoal;
    public boolean learningReminder;
    public int reminderTime;
    public boolean weeklyReport;

    public int currentLevel;

    /**
     * Lists all five fields, using the goal's own toString for userLearningGoal.
     */
    @Override public String toString() {
        final StringBuilder sb = new StringBuilder("MineGoalResponse{");
        sb.append("userLearningGoal=").append(userLearningGoal);
        sb.append(", learningReminder=").append(learningReminder);
        sb.append(", reminderTime=").append(reminderTime);
        sb.append(", weeklyReport=").append(weeklyReport);
        sb.append(", currentLevel=").append(currentLevel);
        sb.append('}');
        return sb.toString();
    }
}

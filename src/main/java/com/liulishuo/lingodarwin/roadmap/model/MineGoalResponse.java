/*
 * Response data pairing the current level and learning goal with the weekly report and reminder
 * settings and an integer reminder time.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;

public class MineGoalResponse implements DWRetrofitable, Serializable {
    public int currentLevel;

    public UserLearningGoal userLearningGoal;

    public boolean weeklyReport;

    public boolean learningReminder;

    public int reminderTime;
}

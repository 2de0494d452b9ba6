package com.liulishuo.overlord.corecourse.model.goal;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Request body; the annotations set the snake_case JSON field names.
 */
public class LearningGoalSetRequest implements Serializable {
    @c("target_level")
    public int targetLevel;

    @c("study_day_per_week")
    public int studyDayPerWeek;

    @c("weekly_report")
    public boolean weeklyReport;

    @c("learning_reminder")
    public boolean learningReminder;

    @c("reminder_time")
    public int reminderTime;

}

/*
 * Request body of learning-goal settings; the SerializedName annotations make Gson write
 * snake_case keys such as target_level instead of the Java field names.
 */
package com.liulishuo.overlord.corecourse.model.goal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LearningGoalSetRequest implements Serializable {
    @SerializedName("target_level")
    public int targetLevel;

    @SerializedName("study_day_per_week")
    public int studyDayPerWeek;

    @SerializedName("weekly_report")
    public boolean weeklyReport;

    @SerializedName("learning_reminder")
    public boolean learningReminder;

    @SerializedName("reminder_time")
    public int reminderTime;

}

/*
 * Request body carrying a learning reminder on/off flag and its time, both set only by the
 * constructor.
 */
package com.liulishuo.lingodarwin.profile.goal.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class LearningGoalReminderRequest implements DWRetrofitable {
    public boolean learningReminder;
    public int reminderTime;

    public LearningGoalReminderRequest(boolean learningReminder, int reminderTime) {
        this.learningReminder = learningReminder;
        this.reminderTime = reminderTime;
    }
}

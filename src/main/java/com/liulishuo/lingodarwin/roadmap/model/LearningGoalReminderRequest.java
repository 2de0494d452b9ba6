/*
 * Request body that switches the learning reminder on or off and carries the reminder time; both
 * fields are set by the constructor.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class LearningGoalReminderRequest implements DWRetrofitable {

    public boolean learningReminder;
    public int reminderTime;

    public LearningGoalReminderRequest(boolean learningReminder, int reminderTime) {
        this.learningReminder = learningReminder;
        this.reminderTime = reminderTime;
    }
}

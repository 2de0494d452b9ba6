/*
 * Task with a fixed ID that ReminderSettingActivity listens for before it finishes.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import com.liulishuo.lingodarwin.center.task.Task

class ReminderConfirmEvent : Task(ID) {

    companion object {
        const val ID = "event.reminder.confirm"
    }
}

/*
 * Defines a task for a session outcome, carrying a success flag and a `ResultType`.
 */
package com.liulishuo.lingodarwin.roadmap.event

import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.roadmap.api.ResultType

class SessionSuccessEvent(val success: Boolean, val resultType: ResultType) : Task(EVENT_SESSION_SUCCESS) {
    companion object {
        const val EVENT_SESSION_SUCCESS = "event.session.success"
    }
}

/*
 * Defines a task for a session cancel, with a flag that defaults to false.
 */
package com.liulishuo.lingodarwin.roadmap.event

import com.liulishuo.lingodarwin.center.task.Task

class SessionCancelEvent(val sessionCancelled: Boolean = false) : Task(EVENT_SESSION_CANCEL) {

    companion object {
        const val EVENT_SESSION_CANCEL = "event.session.cancel"
    }
}

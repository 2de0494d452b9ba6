/*
 * Task whose ID is the string below; only the companion can reassign it.
 */
package com.liulishuo.lingodarwin.session.event

import com.liulishuo.lingodarwin.center.task.Task

class FreeTalkCompleteEvent : Task(ID) {

    companion object {
        var ID = "event.freetalk.complete"
            private set
    }
}

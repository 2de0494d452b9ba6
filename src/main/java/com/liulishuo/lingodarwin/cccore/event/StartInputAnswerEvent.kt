/*
 * Event with an inputEnabled flag; outside code can read its id but cannot reassign it.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task

class StartInputAnswerEvent(
    val inputEnabled: Boolean
) : Task(ID) {

    companion object {
        var ID: String = "startInputAnswerEvent"
            private set
    }

}

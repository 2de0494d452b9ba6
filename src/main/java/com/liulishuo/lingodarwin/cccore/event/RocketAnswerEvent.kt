/*
 * Event with an Answer and an autoSubmit flag; its id is a companion var whose setter is private
 * to this class.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.cccore.answer.Answer

class RocketAnswerEvent(
    val answer: Answer,
    val autoSubmit: Boolean
) : Task(ID) {

    companion object {
        var ID: String = "event.rocket.answer"
            private set
    }

}

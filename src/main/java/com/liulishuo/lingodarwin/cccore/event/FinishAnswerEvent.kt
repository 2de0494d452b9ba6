/*
 * Answer event with an Answer and a finished flag; its id is computed once by
 * AgentRegistry.chainEventId, and toString appends the answer.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

class FinishAnswerEvent(
    val answer: Answer,
    val finished: Boolean
) : AnswerBaseEvent(ID) {

    override fun toString() = super.toString() + answer.toString()

    companion object {
        val ID: String = AgentRegistry.chainEventId("finishAnswer")
    }

}

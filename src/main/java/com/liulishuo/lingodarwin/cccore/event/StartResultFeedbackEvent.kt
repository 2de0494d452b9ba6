/*
 * Typed event that wraps an AnswerResult; result is read-only outside the class, and the id comes
 * once from AgentRegistry.chainEventId.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

class StartResultFeedbackEvent<T>(result: AnswerResult<T>) : TypedEvent(ID) {
    var result: AnswerResult<T> = result
        private set

    companion object {
        val ID: String = AgentRegistry.chainEventId("startResultFeedback")
    }
}

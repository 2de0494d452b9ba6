/*
 * Typed event that wraps an AnswerResult of any T; its id is fetched once from
 * AgentRegistry.chainEventId.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

class StartActivityTipsEvent<T>(val result: AnswerResult<T>) : TypedEvent(ID) {
    companion object {
        val ID: String = AgentRegistry.chainEventId("startActivityTips")
    }
}

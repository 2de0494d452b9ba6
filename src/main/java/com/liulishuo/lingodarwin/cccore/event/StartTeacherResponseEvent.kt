/*
 * Typed event whose teacher response may be null and, being star-projected, accepts any result
 * type; its id comes from AgentRegistry.chainEventId.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

class StartTeacherResponseEvent(val teacherResponse: AnswerResult<*>?)
    : TypedEvent(ID) {
    companion object {
        val ID: String = AgentRegistry.chainEventId("startTeacherResponse")
    }
}

/*
 * Typed event that wraps an Outcome; overall is read-only outside the class, and the id comes from
 * AgentRegistry.chainEventId.
 */
package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry
import com.liulishuo.lingodarwin.cccore.result.Outcome

class StartOverallFeedbackEvent<T>(overall: Outcome<T>) : TypedEvent(ID) {
    var overall: Outcome<T> = overall
        private set

    companion object {
        val ID: String = AgentRegistry.chainEventId("startOverallFeedback")
    }
}

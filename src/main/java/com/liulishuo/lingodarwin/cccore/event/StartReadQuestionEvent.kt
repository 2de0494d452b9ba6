package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Starts the read-question step. A chain event: its id is a chain event id of AgentRegistry.
 */
object StartReadQuestionEvent : TypedEvent(AgentRegistry.chainEventId("startReadQuestion"))

package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Starts the answer step; FinishAnswerEvent carries the answer. A chain event: its id is a chain event id of AgentRegistry.
 */
object StartAnswerEvent : TypedEvent(AgentRegistry.chainEventId("startAnswer"))

package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Starts the guide step of an agent chain. A chain event: its id is a chain event id of AgentRegistry.
 */
object StartGuideEvent : TypedEvent(AgentRegistry.chainEventId("startGuide"))

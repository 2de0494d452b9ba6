package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Starts the show step (the exercise is presented). A chain event: its id is a chain event id of AgentRegistry.
 */
object StartShowEvent : TypedEvent(AgentRegistry.chainEventId("startShow"))

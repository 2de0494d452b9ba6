package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Starts the resign step (the user gives up the exercise). A chain event: its id is a chain event id of AgentRegistry.
 */
object StartResignEvent : TypedEvent(AgentRegistry.chainEventId("startResign"))

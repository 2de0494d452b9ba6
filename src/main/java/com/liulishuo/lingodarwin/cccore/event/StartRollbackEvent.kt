package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Starts the rollback step (the exercise is answered again). A chain event: its id is a chain event id of AgentRegistry.
 */
object StartRollbackEvent : TypedEvent(AgentRegistry.chainEventId("startRollback"))

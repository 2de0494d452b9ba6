package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the rollback step that StartRollbackEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishRollbackEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishRollback"))

package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the show step that StartShowEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishShowEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishShow"))

package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the resign step that StartResignEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishResignEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishResign"))

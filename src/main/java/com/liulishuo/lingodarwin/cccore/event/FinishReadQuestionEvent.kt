package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the read-question step that StartReadQuestionEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishReadQuestionEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishReadQuestion"))

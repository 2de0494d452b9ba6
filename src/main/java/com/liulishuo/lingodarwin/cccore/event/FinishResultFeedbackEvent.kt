package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the result feedback that StartResultFeedbackEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishResultFeedbackEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishResultFeedback"))

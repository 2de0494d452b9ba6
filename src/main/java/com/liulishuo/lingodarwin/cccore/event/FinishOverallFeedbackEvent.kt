package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the overall feedback that StartOverallFeedbackEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishOverallFeedbackEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishOverallFeedback"))

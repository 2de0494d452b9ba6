package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the guide step that StartGuideEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishGuideEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishGuide"))

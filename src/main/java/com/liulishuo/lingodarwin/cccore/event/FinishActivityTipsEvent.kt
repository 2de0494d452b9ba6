package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the activity tips that StartActivityTipsEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishActivityTipsEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishActivityTips"))

package com.liulishuo.lingodarwin.cccore.event

import com.liulishuo.lingodarwin.cccore.agent.AgentRegistry

/**
 * Ends the teacher response that StartTeacherResponseEvent began. A chain event: its id is a chain event id of AgentRegistry.
 */
object FinishTeacherResponseEvent : AnswerBaseEvent(AgentRegistry.chainEventId("finishTeacherResponse"))

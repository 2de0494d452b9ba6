package com.liulishuo.lingodarwin.cccore.event

/**
 * The guide that SuspendToGuideEvent suspended the chain for has ended.
 */
object FinishSuspendToGuideEvent : BaseEvent("event.agent.finishSuspendToGuide")

package com.liulishuo.lingodarwin.cccore.event

/**
 * The chain is suspended while a guide is shown.
 */
object SuspendToGuideEvent : BaseEvent("event.agent.suspendToGuide")

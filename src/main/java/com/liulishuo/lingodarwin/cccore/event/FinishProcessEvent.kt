package com.liulishuo.lingodarwin.cccore.event

/**
 * The long processing that StartProcessEvent announced has ended.
 */
object FinishProcessEvent : BaseEvent("event.agent.process.finish")

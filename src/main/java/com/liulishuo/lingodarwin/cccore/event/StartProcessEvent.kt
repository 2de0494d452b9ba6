package com.liulishuo.lingodarwin.cccore.event

/**
 * An answer that takes long to process (e.g. scoring) has started processing.
 */
object StartProcessEvent : BaseEvent("event.agent.process.start")

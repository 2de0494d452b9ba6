/*
 * Starts on StartResignEvent and hands control to the subclass's onResignStart, which ends the
 * step by calling sendFinishResign. Nothing happens when the finish event arrives.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishResignEvent
import com.liulishuo.lingodarwin.cccore.event.StartResignEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent

/**
 * 弃权环节：收到 StartResignEvent 后开始，完成后发送 FinishResignEvent
 */
abstract class ResignAgent : BaseAgent(StartResignEvent.id, FinishResignEvent.id) {

    override fun onStartEvent(startEvent: TypedEvent) {
        onResignStart()
    }

    abstract fun onResignStart()

    fun sendFinishResign() {
        dispatchEvent(FinishResignEvent)
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
        // ignore
    }

    companion object {
        /**
         * The default implementation finishes the resign step as soon as it starts.
         */
        fun createDefault() = object: ResignAgent() {
            override val name = "default.resign"
            override fun onResignStart() { sendFinishResign() }
        }
    }
}

/*
 * Runs the show step between StartShowEvent and FinishShowEvent. The start event calls startShow,
 * and runShowCompletion plays the optional show chain and then dispatches the finish event.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishShowEvent
import com.liulishuo.lingodarwin.cccore.event.StartShowEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent

abstract class ShowAgent : BaseAgent(StartShowEvent.id, FinishShowEvent.id) {

    override fun onStartEvent(startEvent: TypedEvent) {
        startShow()
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
    }

    abstract fun startShow()

    abstract fun createShowChain(): ChainStage?

    fun runShowCompletion() {
        // onErrorComplete turns a failed chain into completion, so onCompleted dispatches
        // FinishShowEvent on success or on error. When createShowChain returns null, the elvis
        // branch dispatches it at once. A new chain is created on each call.
        createShowChain()?.start()?.onErrorComplete()?.subscribe(object : BaseSubscriber<Boolean>() {
            override fun onCompleted() {
                super.onCompleted()
                dispatchFinishEvent(FinishShowEvent)
            }
        }) ?: dispatchFinishEvent(FinishShowEvent)
    }

    companion object {

        fun createDefault(): ShowAgent = DefaultShowAgent()

        private class DefaultShowAgent : ShowAgent() {
            override fun startShow() {
                // With no chain, this finishes the show step as soon as it starts.
                runShowCompletion()
            }

            override fun createShowChain(): ChainStage? = null

            override val name: String = "default.show"
        }
    }
}

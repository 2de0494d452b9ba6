/*
 * Runs the rollback step between StartRollbackEvent and FinishRollbackEvent and keeps a budget of
 * rollbacks for each agent. The start event calls rollback, which the default agent implements by
 * calling performRollback to run an optional chain and dispatch the finish event. The start path
 * never changes the budget counter; callers use hasRemainingRollbacks, consumeRollback and
 * resetRollbacks themselves.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishRollbackEvent
import com.liulishuo.lingodarwin.cccore.event.StartRollbackEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent

abstract class RollbackAgent(
    private val rollbackLimit: Int
) : BaseAgent(StartRollbackEvent.id, FinishRollbackEvent.id) {

    companion object {

        fun createDefault(): RollbackAgent = DefaultRollbackAgent()

        /**
         * A limit of 0 means hasRemainingRollbacks is false from the start.
         */
        private class DefaultRollbackAgent : RollbackAgent(0) {
            override fun rollback() {
                performRollback()
            }

            override fun createRollbackChain(): ChainStage? = null

            override val name: String = "default.rollback"
        }
    }

    private var remainingRollbacks = rollbackLimit

    fun getRollbackLimit(): Int = rollbackLimit

    open fun performRollback() {
        // With no chain, reset and retry are skipped and the finish event is dispatched at once.
        // Otherwise it is dispatched after retryByTrigger returns.
        createRollbackChain()?.reset()?.retryByTrigger()
        dispatchFinishEvent(FinishRollbackEvent)
    }

    abstract fun createRollbackChain(): ChainStage?

    abstract fun rollback()

    override fun onStartEvent(startEvent: TypedEvent) {
        rollback()
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
    }

    open fun hasRemainingRollbacks(): Boolean {
        return remainingRollbacks > 0
    }

    /**
     * Has no lower bound: calling it at 0 gives -1, and hasRemainingRollbacks stays false until
     * resetRollbacks.
     */
    open fun consumeRollback() {
        remainingRollbacks -= 1
    }

    fun resetRollbacks() {
        remainingRollbacks = rollbackLimit
    }

    fun getRemainingRollbacks(): Int {
        return remainingRollbacks
    }
}

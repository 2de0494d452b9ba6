/*
 * Runs the result-feedback step of an answer between a start and a finish event, in two phases:
 * output feedback (coin change or life loss) and then award feedback (their animations).
 * onStartEvent stores the AnswerResult and calls onAnswerStarted. After that, done events arriving
 * through onOtherEvent, or direct calls from subclasses, move the flow through
 * finishOutputFeedback, onOutputFinished, runFeedbackDone, onAdditionFeedback and
 * finishAwardFeedback until finishFeedback dispatches FinishResultFeedbackEvent. An optional
 * FeedbackCallback can take over the end of either phase, which is how the rocket variant drives a
 * wrapped agent while dispatching the finish event itself.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.CoinChangeDoneEvent
import com.liulishuo.lingodarwin.cccore.event.CoinChangeEvent
import com.liulishuo.lingodarwin.cccore.event.FeedbackLoopEvent
import com.liulishuo.lingodarwin.cccore.event.FinishResultFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.LoseLifeDoneEvent
import com.liulishuo.lingodarwin.cccore.event.LoseLifeEvent
import com.liulishuo.lingodarwin.cccore.event.PlayCoinChangeAnimDoneEvent
import com.liulishuo.lingodarwin.cccore.event.PlayCoinChangeAnimEvent
import com.liulishuo.lingodarwin.cccore.event.PlayLoseLifeAnimDoneEvent
import com.liulishuo.lingodarwin.cccore.event.PlayLoseLifeAnimEvent
import com.liulishuo.lingodarwin.cccore.event.StartResultFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent
import com.liulishuo.lingodarwin.cccore.util.LocalCountDownLatch

abstract class ResultFeedbackAgent<T> : BaseAgent(StartResultFeedbackEvent.ID, FinishResultFeedbackEvent.id) {

    companion object {

        /**
         * With no callback set, this agent finishes as soon as the answer starts: onAnswerStarted
         * calls finishOutputFeedback, then onOutputFinished, runFeedbackDone, onAdditionFeedback,
         * finishAwardFeedback and finally finishFeedback.
         */
        fun createDefault(): ResultFeedbackAgent<Any> = DefaultResultFeedbackAgent()

        /**
         * Wraps another agent so that start and addition steps are forwarded to it, while the
         * finish event is dispatched by this wrapper.
         */
        fun createRocket(
            trueFeedbackAgent: ResultFeedbackAgent<*>
        ): ResultFeedbackAgent<Any> = RocketResultFeedbackAgent(trueFeedbackAgent)

        private class DefaultResultFeedbackAgent : ResultFeedbackAgent<Any>() {

            override fun createChainAgent(): ChainStage? = null

            override fun onOutputFinished() {
                super.onOutputFinished()
                runFeedbackDone()
            }

            override val name: String = "default.result-feedback"

            override fun onAnswerStarted() {
                // With no callback, the whole chain runs synchronously, so
                // FinishResultFeedbackEvent is dispatched before onStartEvent returns.
                finishOutputFeedback()
            }

            override fun onAdditionFeedback() {
                finishAwardFeedback()
            }
        }

        private class RocketResultFeedbackAgent(
            private val trueFeedbackAgent: ResultFeedbackAgent<*>
        ) : ResultFeedbackAgent<Any>() {

            init {
                // Replaces any callback the wrapped agent had. Returning true stops the wrapped
                // agent from running its own onOutputFinished or finishFeedback, so the finish
                // event comes only from this wrapper.
                trueFeedbackAgent.setFeedbackCallback(object : FeedbackCallback {

                    override fun onAwardFeedbackDone(): Boolean {
                        finishFeedback()
                        return true
                    }

                    override fun onAwardOutputDone(): Boolean {
                        // Runs this wrapper's runFeedbackDone, whose addition step is forwarded
                        // back to the wrapped agent's onAdditionFeedback.
                        onOutputFinished()
                        return true
                    }
                })
            }

            override fun onStartEvent(startEvent: TypedEvent) {
                // Does not call super, so the wrapped agent's latch reset, result storage and
                // onAnswerStarted run instead of this wrapper's.
                trueFeedbackAgent.onStartEvent(startEvent)
            }

            override fun createChainAgent(): ChainStage? = null

            override fun onOutputFinished() {
                super.onOutputFinished()
                runFeedbackDone()
            }

            override fun onAdditionFeedback() {
                trueFeedbackAgent.onAdditionFeedback()
            }

            override fun finishOutputFeedback() {
                trueFeedbackAgent.finishOutputFeedback()
            }

            override val name: String = "rocket.result-feedback"
        }
    }

    abstract fun createChainAgent(): ChainStage?

    /**
     * If true, runFeedbackDone continues with onAdditionFeedback, otherwise it finishes the feedback.
     */
    protected open fun isAdditionFeedbackNeeded(): Boolean = true

    /**
     * Both defaults return false, so implementing only one method leaves the agent's own handling
     * of the other phase in place.
     */
    interface FeedbackCallback {

        /**
         * Called when the award feedback is done.
         *
         * @return Boolean If false: finishFeedback. If true: Do Nothing.
         */
        fun onAwardFeedbackDone(): Boolean = false

        /**
         * Called when all output is done.
         *
         * @return Boolean If false: onOutputFinished. If true: Do Nothing.
         */
        fun onAwardOutputDone(): Boolean = false
    }

    private var feedbackCallback: FeedbackCallback? = null

    /**
     * Created with a count of 2 and an action that calls finishFeedback. finishAwardFeedback and
     * awaitAdditionFeedback both call await on it, and onStartEvent resets it for each answer.
     */
    private val additionCountDownLatch by lazy { LocalCountDownLatch(2) { finishFeedback() } }

    /**
     * Set by onStartEvent; reading it before the first start event throws
     * UninitializedPropertyAccessException.
     */
    lateinit var result: AnswerResult<T>

    open fun onAnswerStarted() {

    }

    open fun runFeedbackDone() {
        val feedbackDone = {
            if (isAdditionFeedbackNeeded()) {
                onAdditionFeedback()
            } else {
                finishFeedback()
            }
        }
        AppLogger.info("ResultFeedbackAgent", "feedbackDone")
        feedbackDone()
    }

    protected fun finishFeedback() {
        AppLogger.info("ResultFeedbackAgent", "finishFeedback")
        dispatchFinishEvent(FinishResultFeedbackEvent)
    }

    protected fun awaitAdditionFeedback() {
        AppLogger.info("ResultFeedbackAgent", "additionFeedbackDone")
        additionCountDownLatch.await()
    }

    open fun onAdditionFeedback() {

    }

    /**
     * End of the output phase: a callback returning true takes over. With no callback, or a false
     * return, the agent continues with onOutputFinished.
     */
    open fun finishOutputFeedback() {
        val callback = feedbackCallback
        if (callback != null) {
            val call = callback.onAwardOutputDone()
            AppLogger.info("ResultFeedbackAgent", "feedbackCallback?.onAwardOutputDone() is true")
            if (call) {
                return
            }
        }
        onOutputFinished()
    }

    open fun onOutputFinished() {
    }

    /**
     * Calls super first so the base ids stay, then appends four ids for the lose-life, coin-change
     * and animation done events.
     */
    override fun collectLifeCycleEventIds(additionLifeCycleEventId: ArrayList<String>) {
        super.collectLifeCycleEventIds(additionLifeCycleEventId)
        additionLifeCycleEventId.add("event.darwin.lose.life.done")
        additionLifeCycleEventId.add("event.darwin.coinChange.done")
        additionLifeCycleEventId.add("event.darwin.playLoseLifeAnimDone")
        additionLifeCycleEventId.add("event.darwin.playCoinChangeAnim.done")
    }

    /**
     * Coin and life done events end the output phase; the animation done events end the award
     * phase. Any other task only reaches super.
     */
    override fun onOtherEvent(d: Task) {
        super.onOtherEvent(d)
        when (d) {
            is LoseLifeDoneEvent -> finishOutputFeedback()
            is CoinChangeDoneEvent -> finishOutputFeedback()
            is PlayLoseLifeAnimDoneEvent -> finishAwardFeedback()
            is PlayCoinChangeAnimDoneEvent -> finishAwardFeedback()
        }
    }

    /**
     * End of the award phase: with a callback, its result is read and the latch is awaited whether
     * it returned true or false. A true result stops here; a false result, or no callback at all,
     * leads to finishFeedback.
     */
    protected open fun finishAwardFeedback() {
        val callback = feedbackCallback
        if (callback != null) {
            val call = callback.onAwardFeedbackDone()
            additionCountDownLatch.await()
            AppLogger.info("ResultFeedbackAgent", "feedbackCallback?.onAwardFeedbackDone() is true")
            if (call) {
                return
            }
        }
        finishFeedback()
    }

    open fun dispatchDefaultEvent() {
        dispatchEvent(FeedbackLoopEvent())
    }

    override fun onStartEvent(startEvent: TypedEvent) {
        AppLogger.info("ResultFeedbackAgent", "onStart")
        // The reset comes first, so each new answer starts again from the full count of 2.
        additionCountDownLatch.reset()
        // Throws ClassCastException if the start event is not a StartResultFeedbackEvent. The cast
        // to AnswerResult<T> is unchecked at runtime, so a wrong T only fails where result is
        // used.
        val event = startEvent as StartResultFeedbackEvent<*>
        @Suppress("UNCHECKED_CAST")
        processResult(event.result as AnswerResult<T>)
        // Runs after result is set, so subclasses can read result inside onAnswerStarted.
        onAnswerStarted()
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
        AppLogger.info("ResultFeedbackAgent", "onFinish")
    }

    private fun processResult(answer: AnswerResult<T>) {
        AppLogger.info("ResultFeedbackAgent", "processResult")
        result = answer
    }

    /**
     * Passes the three values to CoinChangeEvent unchanged; a later CoinChangeDoneEvent ends the
     * output phase through onOtherEvent.
     */
    protected fun showCoinChange(oldValue: Int, awardValue: Int, resultFactor: Float) {
        AppLogger.info("ResultFeedbackAgent", "coinChange")
        dispatchEvent(
            CoinChangeEvent(
                oldValue,
                awardValue,
                resultFactor
            )
        )
    }

    protected fun playCoinChange() {
        AppLogger.info("ResultFeedbackAgent", "playCoinChange")
        dispatchEvent(PlayCoinChangeAnimEvent())
    }

    protected fun loseLife() {
        AppLogger.info("ResultFeedbackAgent", "loseLife")
        dispatchEvent(LoseLifeEvent())
    }

    protected fun playLoseLife() {
        AppLogger.info("ResultFeedbackAgent", "playLoseLife")
        dispatchEvent(PlayLoseLifeAnimEvent())
    }

    fun setFeedbackCallback(feedbackCallback: FeedbackCallback) {
        this.feedbackCallback = feedbackCallback
    }

}

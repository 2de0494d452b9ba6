/*
 * Starts on StartOverallFeedbackEvent, stores the outcome that event carries, dispatches
 * OverallFeedbackStartEvent telling whether that outcome is a success, and then hands control to
 * the subclass's onOverallStart. The subclass must later call finishFeedback or sendFinishEvent to
 * dispatch FinishOverallFeedbackEvent and end the step. Two coin-related event ids are added as
 * lifecycle events, and onOtherEvent routes the matching events to open hooks that only log by
 * default.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.CoinChangeDoneEvent
import com.liulishuo.lingodarwin.cccore.event.FinishOverallFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.OverallFeedbackStartEvent
import com.liulishuo.lingodarwin.cccore.event.PlayCoinChangeAnimDoneEvent
import com.liulishuo.lingodarwin.cccore.event.StartOverallFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent
import com.liulishuo.lingodarwin.cccore.result.Outcome

/**
 * 总体反馈环节
 *
 * onEvent 中：
 * CoinChangeDoneEvent 对应 onCoinChangeDone
 * PlayCoinChangeAnimDoneEvent 对应 onCoinAnimDone
 *
 * 自定义类继承该类，处理完 overall 结果后会被调用 onOverallStart
 */
abstract class OverallFeedbackAgent<T> : BaseAgent(StartOverallFeedbackEvent.ID, FinishOverallFeedbackEvent.id) {

    companion object {
        /**
         * The default implementation finishes as soon as it starts and adds nothing to the overall
         * result.
         */
        fun createDefault() = object : OverallFeedbackAgent<Any>() {
            override fun onOverallStart() {
                finishFeedback()
            }

            override val name: String = "default.overall.feedback"

        }
    }

    /**
     * lateinit, so reading it before onStartEvent has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var overall: Outcome<T>

    override fun collectLifeCycleEventIds(additionLifeCycleEventId: ArrayList<String>) {
        super.collectLifeCycleEventIds(additionLifeCycleEventId)
        additionLifeCycleEventId.add("event.darwin.coinChange.done")
        additionLifeCycleEventId.add("event.darwin.playCoinChangeAnim.done")
    }

    override fun onOtherEvent(event: Task) {
        super.onOtherEvent(event)
        if (event is CoinChangeDoneEvent) {
            onCoinChangeDone()
        } else if (event is PlayCoinChangeAnimDoneEvent) {
            onCoinAnimDone()
        }
    }

    override fun onStartEvent(startEvent: TypedEvent) {
        AppLogger.info("OverallFeedbackAgent", "onStart,startEvent:$startEvent")
        // Must come first, because the when below reads overall, which is set only here.
        processResult(startEvent)
        // Any Outcome other than Success, whatever its kind, is reported as false.
        val isSuccess = when (overall) {
            is Outcome.Success -> true
            else -> false
        }
        dispatchEvent(OverallFeedbackStartEvent(isSuccess))
        onOverallStart()
    }

    @Suppress("UNCHECKED_CAST")
    private fun processResult(result: TypedEvent) {
        // Throws ClassCastException if the start event is not a StartOverallFeedbackEvent; the
        // cast to Outcome<T> is unchecked, so a wrong T shows up only when a subclass uses the
        // value.
        overall = (result as StartOverallFeedbackEvent<*>).overall as Outcome<T>
        AppLogger.info("OverallFeedbackAgent", "processResult,overall:$overall")
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
        AppLogger.info("OverallFeedbackAgent", "onFinish,stopEvent:$stopEvent")
    }

    abstract fun onOverallStart()

    /**
     * Open so subclasses can add work, but the step ends only once sendFinishEvent is reached.
     */
    protected open fun finishFeedback() {
        sendFinishEvent()
    }

    protected fun sendFinishEvent() {
        dispatchEvent(FinishOverallFeedbackEvent)
    }

    protected open fun onCoinChangeDone() {
        AppLogger.info("OverallFeedbackAgent", "coinChangeDone")
    }

    protected open fun onCoinAnimDone() {
        AppLogger.info("OverallFeedbackAgent", "coinAnimDone")
    }
}

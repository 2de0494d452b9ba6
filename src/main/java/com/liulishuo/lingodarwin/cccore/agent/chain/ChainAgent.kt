/*
 * Drives the answering step: onStartEvent opens an answer window, and finishAnswer closes it by
 * dispatching FinishAnswerEvent with the answer. Three paths reach finishAnswer: a subclass
 * calling submitAnswer, a TimeOutEvent, or a RocketAnswerEvent. The answering flag gates all
 * three, so only the first answer after a start is sent; later ones are logged and dropped.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import com.liulishuo.lingodarwin.cccore.CccoreLog
import com.liulishuo.lingodarwin.cccore.agent.BaseAgent
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.FinishAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.RocketAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.StartAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.StartInputAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.SuspendToGuideEvent
import com.liulishuo.lingodarwin.cccore.event.FinishSuspendToGuideEvent
import com.liulishuo.lingodarwin.cccore.event.TimeOutEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent
import com.liulishuo.lingodarwin.center.task.Task

/**
 * 作答流程：开始作答，处理超时与 RocketAnswerEvent，提交答案后发送 FinishAnswerEvent
 */
abstract class ChainAgent : BaseAgent(StartAnswerEvent.id, FinishAnswerEvent.ID) {
    /**
     * 用户作答中
     */
    @Volatile
    private var answering = false
    /**
     * Set only by onAnswerTimeout and cleared on each start; submitAnswer copies it onto every
     * answer it submits.
     */
    private var isTimeout = false

    override fun collectLifeCycleEventIds(additionLifeCycleEventId: ArrayList<String>) {
        super.collectEventIds(additionLifeCycleEventId)
        // These are the two extra events onOtherEvent handles: the timeout and the rocket answer.
        additionLifeCycleEventId.add("event.darwin.timeOut")
        additionLifeCycleEventId.add(RocketAnswerEvent.ID)
    }

    override fun onStartEvent(startEvent: TypedEvent) {
        answering = true
        isTimeout = false
        onAnswerStart()
    }

    override fun onFinishEvent(stopEvent: AnswerBaseEvent) {
        answering = false
        onAnswerStop()
    }

    override fun onOtherEvent(event: Task) {
        super.onOtherEvent(event)
        when (event) {
            is TimeOutEvent -> onAnswerTimeout()
            is RocketAnswerEvent -> {
                if (answering) {
                    // DefaultRocketAnswer 不结束作答
                    if (event.answer !is Answer.DefaultRocket) {
                        // needImmediateFinish is the inverse of autoSubmit: autoSubmit = true
                        // sends false, autoSubmit = false sends true. Unlike submitAnswer, this
                        // path leaves answer.isTimeOut untouched.
                        finishAnswer(event.answer, !event.autoSubmit)
                    }
                }
            }
        }
    }

    /**
     * Stops the subclass first, then submits an empty answer; because onAnswerTimeout set
     * isTimeout just before, submitAnswer marks it timed out. An override that skips submitAnswer
     * leaves the window open.
     */
    open fun answerTimeout() {
        onAnswerStop()
        submitAnswer(Answer.Empty(true))
    }

    protected fun postFinishStatus(status: Boolean) {
        dispatchEvent(StartInputAnswerEvent(status))
    }

    protected fun postSuspendToGuide() {
        dispatchEvent(SuspendToGuideEvent)
    }

    protected fun postSuspendFinished() {
        dispatchEvent(FinishSuspendToGuideEvent)
    }

    protected open fun submitAnswer(answer: Answer) {
        answer.isTimeOut = isTimeout
        finishAnswer(answer, false)
    }

    /**
     * 统一结束回答流程
     * @param answer 答案实体
     * @param needImmediateFinish 是否需要立即中断流程
     */
    private fun finishAnswer(answer: Answer, needImmediateFinish: Boolean) {
        CccoreLog.info("AnswerAgent", "answered ,answer:$answer,isNeedImmediateFinish:$needImmediateFinish,isAnswering:$answering")
        // Clearing answering here makes the finish one-shot: a timeout followed by a late submit
        // dispatches only one FinishAnswerEvent.
        if (answering) {
            answering = false
            dispatchFinishEvent(FinishAnswerEvent(answer, needImmediateFinish))
        }
    }

    private fun onAnswerTimeout() {
        isTimeout = true
        answerTimeout()
    }

    /**
     * 用户作答
     */
    abstract fun onAnswerStart()

    /**
     * 作答结束时调用
     */
    abstract fun onAnswerStop()

    companion object {
        fun createDefaultAnswerAgent(): ChainAgent = DefaultAnswerAgent()

        fun createRocketAnswerAgent(): ChainAgent = RocketAnswerAgent()

        class DefaultAnswerAgent : ChainAgent() {
            override val name: String
                get() = "default.answer"

            // Submits an empty answer as soon as answering starts, so the step finishes without
            // waiting for input, with isTimeOut false.
            override fun onAnswerStart() {
                submitAnswer(Answer.Empty())
            }

            override fun onAnswerStop() {

            }
        }

        class RocketAnswerAgent : ChainAgent() {
            override val name: String
                get() = "rocket.answer"

            /**
             * Does nothing on start; the window closes only through a non-default
             * RocketAnswerEvent or a timeout.
             */
            override fun onAnswerStart() {
            }

            override fun onAnswerStop() {
            }
        }
    }
}

/*
 * Runs a submitted answer through an Observable supplied by the subclass, doing the work on the IO
 * scheduler and handling results on the main scheduler. Each answer the Observable emits goes down
 * the chain through the parent's submitAnswer. The inner subscriber reports start, stop and errors
 * to processAnswerEntity, dispatching StartProcessEvent when it starts and FinishProcessEvent
 * after an error or completion. failCount lives on the agent and is shared by every submission,
 * and isEnd makes EndEvent go out at most once per agent.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.cccore.CccoreLog
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.RetryableListener
import com.liulishuo.lingodarwin.cccore.event.EndEvent
import com.liulishuo.lingodarwin.cccore.event.FinishProcessEvent
import com.liulishuo.lingodarwin.cccore.event.StartProcessEvent
import rx.Observable

/**
 * 用于处理时间比较长的答案处理环节。
 */
abstract class LongTimeProcessAnswerAgent(val processAnswerEntity: RetryableListener,
                                          val isNeedFail: () -> Boolean)
    : ChainAgent() {

    /**
     * Never reset, so once end() has run, every later call only logs and returns.
     */
    private var isEnd = false

    /**
     * The answer reaches the rest of the chain only through dispatchAnswer in onNext, so the
     * subclass's Observable decides what, if anything, is forwarded.
     */
    override fun submitAnswer(answer: Answer) {
        createAnswerObservable(answer)
                .subscribeOn(Schedulers2.ioScheduler())
                .observeOn(Schedulers2.mainScheduler())
                .subscribe(ProcessAnswerSubscriber())
    }

    abstract fun createAnswerObservable(answer: Answer): Observable<Answer>

    private fun sendStartEvent() {
        dispatchEvent(StartProcessEvent)
    }

    private fun sendPendingDoneEvent() {
        dispatchEvent(FinishProcessEvent)
    }

    private fun end() {
        if (isEnd) {
            CccoreLog.info("LongTimeProcessAnswerAgent", "end() is called but isEnd is true,so ignore")
            return
        }
        isEnd = true
        dispatchEvent(EndEvent(emptyList()))
    }

    inner class ProcessAnswerSubscriber : BaseSubscriber<Answer>() {

        override fun onStart() {
            super.onStart()
            CccoreLog.info("LongTimeProcessAnswerAgent", "process answer start")
            processAnswerEntity.onStart()
            sendStartEvent()
        }

        override fun onNext(t: Answer) {
            super.onNext(t)
            // Clearing the count on success means only errors with no emission between them,
            // across submissions, reach the two-failure limit.
            failCount = 0
            CccoreLog.info("LongTimeProcessAnswerAgent", "process answer onNext:$t")
            dispatchAnswer(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            CccoreLog.error("LongTimeProcessAnswerAgent", "process answer onError:$e")
            ++failCount
            // 要求失败或已失败两次时交给 processAnswerEntity 处理，之后结束；否则只通知错误
            if (isNeedFail() || failCount >= 2) {
                // With isNeedFail false, the first error leaves failCount at 1 and goes to
                // onError; a second error makes it 2 and calls retryAfter with 4114. If isNeedFail
                // is true on the first error, 4112 is passed. end() runs only when
                // processAnswerEntity invokes the callback.
                processAnswerEntity.retryAfter(if(failCount>=2)4114 else 4112,{
                    end()
                })
            } else {
                processAnswerEntity.onError(e)
            }
            // Sent on both branches, so every StartProcessEvent is followed by FinishProcessEvent
            // whether the Observable completes or fails.
            sendPendingDoneEvent()
        }

        override fun onCompleted() {
            super.onCompleted()
            CccoreLog.info("LongTimeProcessAnswerAgent", "process answer complete")
            processAnswerEntity.onStop()
            sendPendingDoneEvent()
        }
    }

    @VisibleForTesting
    fun dispatchAnswer(answer: Answer) {
        super.submitAnswer(answer)
    }

    /**
     * A property of the outer class, so the inner subscriber of each submission reads and writes
     * the same count.
     */
    private var failCount = 0
}

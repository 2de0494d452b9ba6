/*
 * Long-running answer-processing agent: the retry listener and isNeedFail go straight to
 * LongTimeProcessAnswerAgent. Its timeout stops answering, waits on an optional sound-effect
 * completable, then forces a submit through the reactive state, the same way AnsweringAgent does.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.LongTimeProcessAnswerAgent
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.RetryableListener
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager as DelayProvider
import rx.Completable

abstract class ProcessAnswerSubmitAgent(private val submitEntity: ReactiveState<*>?,
                                        processAnswerEntity: RetryableListener,
                                        isNeedFail: () -> Boolean,
                                        private val delayProvider: DelayProvider?) : LongTimeProcessAnswerAgent(processAnswerEntity, isNeedFail) {

    /**
     * Override point for how a timed-out answer is submitted; a null submitEntity makes it a
     * no-op.
     */
    protected open fun forceSubmitCompletable(): Completable {
        return Completable.fromAction {
            submitEntity?.forceSubmit()
        }
    }

    override fun answerTimeout() {
        // Steps run strictly in order after subscription; without a delayProvider the submit
        // follows the stop directly.
        Completable.fromAction { onAnswerStop() }
                .andThen(delayProvider?.playAsCompletable(5) ?: Completable.complete())
                .andThen(forceSubmitCompletable())
                .subscribeWithLog()
    }
}

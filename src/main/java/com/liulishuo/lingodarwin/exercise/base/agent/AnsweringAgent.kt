/*
 * Base answering agent whose timeout stops answering, waits on an optional sound-effect
 * completable, then forces a submit through the reactive state.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager as DelayProvider
import rx.Completable

abstract class AnsweringAgent(private val submitEntity: ReactiveState<*>?, private val delayProvider: DelayProvider?) : ChainAgent() {

    /**
     * Subclasses can override how a timed-out answer is submitted; with a null submitEntity the
     * action does nothing.
     */
    protected open fun forceSubmitCompletable(): Completable {
        return Completable.fromAction {
            submitEntity?.forceSubmit()
        }
    }

    override fun answerTimeout() {
        // Each step starts only after the previous one completes; a null delayProvider skips
        // straight to the submit.
        Completable.fromAction { onAnswerStop() }
                .andThen(delayProvider?.playAsCompletable(5) ?: Completable.complete())
                .andThen(forceSubmitCompletable())
                .subscribeWithLog()
    }
}

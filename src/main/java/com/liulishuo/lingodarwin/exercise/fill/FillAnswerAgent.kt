/*
 * Connects a FillAnswerPresenter to the answering step of the agent chain. Every answer list the
 * presenter emits through subscribe2 goes to submitAnswer and is logged. Starting and stopping the
 * answer step each subscribe a BaseSubscriber to one presenter observable, observeLoading or
 * observeEmpty. A forced submit hands the presenter a result block that submits through the same
 * submitAnswer, then calls reset3.
 */
package com.liulishuo.lingodarwin.exercise.fill

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.fill.entity.FillAnswerPresenter
import rx.Completable
import rx.functions.Action0

internal class FillAnswerAgent(private val entity: FillAnswerPresenter, soundEffectManager: SoundEffectManager) : AnsweringAgent(entity, soundEffectManager) {
    override val name = "fill_answer_agent"
    init {
        entity.subscribe2 { answers ->
            submitAnswer(answers)
            ExerciseLogger.debug("FillFragment", "answered:$answers")
        }
    }

    override fun onAnswerStart() {
        ExerciseLogger.debug("FillFragment", "startAnswering")
        entity.observeLoading().subscribe(BaseSubscriber())
    }

    override fun onAnswerStop() {
        ExerciseLogger.debug("FillFragment", "stopAnswering")
        entity.observeEmpty().subscribe(BaseSubscriber())
    }

    /**
     * Completable.fromAction is lazy, so TimeOutSubmitAction runs only when the caller subscribes
     * to the returned Completable, and again on each new subscription.
     */
    override fun forceSubmitCompletable(): Completable {
        return Completable.fromAction(TimeOutSubmitAction())
    }

    private inner class TimeOutSubmitAction: Action0 {
        override fun call() {
            ExerciseLogger.debug("FillFragment", "timeOutSubmitCompletable")
            // The result block is installed before reset3 is called, and it reuses submitAnswer,
            // so a forced answer takes the same path as one from subscribe2.
            entity.setResultBlock {answer->
                submitAnswer(answer)
            }
            entity.reset3()
        }
    }
}

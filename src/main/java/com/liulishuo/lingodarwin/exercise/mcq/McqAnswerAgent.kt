/*
 * Connects an OptionsEntity to the AnsweringAgent base. Each option the entity reports goes
 * straight to submitAnswer. Answer start and stop put the options into a loading or an empty
 * state.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.base.entity.OptionsEntity
import rx.Completable

/**
 * 接收回答
 */
class McqAnswerAgent(private val optionsEntity: OptionsEntity,
                     soundEffects: SoundEffectManager) : AnsweringAgent(optionsEntity, soundEffects) {

    override val name: String = "mcq_anwser_agent"

    init {
        // This is registered in init, before any start or stop call, so the subscription does not
        // rely on onAnswerStart having run.
        optionsEntity.subscribe { selectedOption -> submitAnswer(selectedOption) }
    }

    override fun onAnswerStart() {
        ExerciseLogger.log("McqFragment", "startAnswering")
        // The stream is subscribed only to trigger the state change, and its result is thrown
        // away; onAnswerStop does the same with observeEmpty.
        optionsEntity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        ExerciseLogger.log("McqFragment", "stopAnswering")
        optionsEntity.observeEmpty().subscribe()
    }

    /**
     * Submits Answer.Empty only when the Completable is subscribed, not when it is created.
     */
    override fun forceSubmitCompletable(): rx.Completable = Completable.fromAction {
        submitAnswer(Answer.Empty())
    }
}

/*
 * Connects a reactive McqXAnswer state to the answering flow. Every value the state emits is
 * passed to submitAnswer. Starting and stopping answering each subscribe to one of the state's
 * observables, observeLoading and observeEmpty.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.ExerciseLogger

class McqXAnswerAgent(private val entity: ReactiveState<McqXAnswer>, soundEffectManager: SoundEffectManager) : AnsweringAgent(entity, soundEffectManager) {

    override val name: String = "mcq_x_answer_agent"

    init {
        // Every value the state emits is submitted, whether or not answering has
        // started.
        entity.subscribe2 {
            submitAnswer(it)
        }
    }

    override fun onAnswerStart() {
        ExerciseLogger.log("McqXFragment", "startAnswering")
        // The subscription returned here is not kept.
        entity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        ExerciseLogger.log("McqXFragment", "stopAnswering")
        entity.observeEmpty().subscribe()
    }
}

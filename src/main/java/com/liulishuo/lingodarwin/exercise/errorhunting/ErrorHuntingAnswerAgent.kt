/*
 * Connects the panel to the answering framework: every answer the panel emits is submitted and
 * logged, while the start and stop hooks only log and subscribe to the panel's loading and empty
 * streams without keeping the subscriptions.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.errorhunting.entity.ErrorHuntingPanel

/**
 * Submits every answer the panel gives and logs it, for as long as the agent exists.
 */
internal class ErrorHuntingAnswerAgent(
        private val entity: ErrorHuntingPanel,
        soundEffectManager: SoundEffectManager?
) : AnsweringAgent(entity, soundEffectManager) {
    override val name = "error_hunting_answer_agent"

    init {
        // Subscribing in init forwards answers from construction on, not only between
        // onAnswerStart and onAnswerStop.
        entity.subscribe {
            submitAnswer(it)
            ExerciseLogger.debug("ErrorHuntingFragment", "answered:" + it)
        }
    }

    override fun onAnswerStart() {
        ExerciseLogger.debug("ErrorHuntingFragment", "startAnswering")
        entity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        ExerciseLogger.debug("ErrorHuntingFragment", "stopAnswering")
        entity.observeEmpty().subscribe()
    }
}

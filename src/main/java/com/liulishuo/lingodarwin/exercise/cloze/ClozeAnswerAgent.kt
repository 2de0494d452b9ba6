/*
 * Connects the cloze presenter to the shared answering flow. Every answer the presenter emits goes
 * to submitAnswer. The start and stop hooks subscribe to the presenter's loading and empty
 * observables.
 */
package com.liulishuo.lingodarwin.exercise.cloze

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.cloze.presenter.ClozePresenter

internal class ClozeAnswerAgent(private val clozeAndChoiceAreaEntity: ClozePresenter, soundEffectManager: SoundEffectManager?) :
        AnsweringAgent(clozeAndChoiceAreaEntity, soundEffectManager) {
    init {
        // This is registered once at construction, and it is not tied to onAnswerStart or
        // onAnswerStop.
        clozeAndChoiceAreaEntity.subscribe {
            submitAnswer(it)
        }
    }

    override val name = "cloze_answer_agent"

    override fun onAnswerStart() {
        ExerciseLogger.debug("ClozeFragment", "startAnswering")
        clozeAndChoiceAreaEntity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        ExerciseLogger.debug("ClozeFragment", "stopAnswering")
        clozeAndChoiceAreaEntity.observeEmpty().subscribe()
    }
}

/*
 * Links a SentenceFragmentsPresenter to the answering flow: each answer the presenter emits is
 * submitted. Answer start and stop switch it to its loading and empty states.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.sentencefragments.entity.SentenceFragmentsPresenter

class SentenceAnswerAgent(
        private val entity: SentenceFragmentsPresenter,
        soundEffectManager: SoundEffectManager
) : AnsweringAgent(entity, soundEffectManager) {

    override val name: String = "sentence_answer_agent"

    init {
        entity.subscribe2 { submitAnswer(it) }
    }

    override fun onAnswerStart() {
        // The returned Observable is subscribed only to trigger its side effects; its emissions
        // are not used.
        entity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        entity.observeEmpty().subscribe()
    }
}

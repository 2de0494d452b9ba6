/*
 * Connects the word-fragment entity to the answering flow. Each answer the entity reports goes to
 * submitAnswer, and the start and stop hooks turn input on and off through the entity's loading
 * and empty observables.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.wordfragments.entity.WordFragmentEntity

class WordFragmentAnswerAgent(
    wfEntity: WordFragmentEntity,
    soundEffectManager: SoundEffectManager?
) : AnsweringAgent(
    wfEntity,
    soundEffectManager
) {
    override val name: String = "word_fragments_answer_agent"

    private val wordFragmentEntity = wfEntity

    init {
        // The entity keeps a single answer callback on its result view, so another subscribe call
        // would replace this one.
        wordFragmentEntity.subscribe {
            submitAnswer(it)
            ExerciseLogger.debug("WordFragment", "answered:$it")
        }
    }

    override fun onAnswerStart() {
        ExerciseLogger.debug("WordFragment", "startAnswering")
        // The subscribe call is needed because observeLoading only enables input once it is
        // subscribed; the same holds for observeEmpty below.
        wordFragmentEntity.observeLoading().subscribe()
    }

    override fun onAnswerStop() {
        ExerciseLogger.debug("WordFragment", "stopAnswering")
        wordFragmentEntity.observeEmpty().subscribe()
    }
}

/*
 * Links a WordsStemSubmitController to answering. At construction it subscribes so that each
 * submitted stem list becomes a WordStemAnswer of the stem texts. Starting and stopping an answer
 * move the controller into its loading and empty states.
 */
package com.liulishuo.lingodarwin.exercise.choosewords

import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.base.entity.WordStemAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.WordsStemSubmitController

class ChooseAllWordsAnswerAgent(
    private val answerEntity: WordsStemSubmitController,
    soundEffectManager: SoundEffectManager?
) : AnsweringAgent(
    answerEntity, soundEffectManager
) {

    override val name = "choose_all_words_answer_agent"

    override fun onAnswerStart() {
        answerEntity.observeLoading()
            .toCompletable()
            .retryByTrigger()
    }

    override fun onAnswerStop() {
        answerEntity.observeEmpty()
            .toCompletable()
            .retryByTrigger()
    }

    init {
        // Only the stem texts are passed on, in submit order, through the base class's
        // submitAnswer.
        answerEntity
            .subscribe2 { super.submitAnswer(WordStemAnswer(it.map { stem -> stem.text })) }
    }
}

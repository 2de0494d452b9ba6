/*
 * Connects the presenter's answer stream to the answering flow. Every value the presenter emits is
 * submitted as the answer and then logged. Starting an answer subscribes to the presenter's
 * loading stream, and stopping it subscribes to the empty stream.
 */
package com.liulishuo.lingodarwin.exercise.mct

import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent

class MctAnswerAgent(
    private val optionsEntity: MctExercisePresenter,
    soundEffectManager: SoundEffectManager
) : AnsweringAgent(optionsEntity, soundEffectManager) {

    override val name: String = "mct_answer_agent"

    init {
        optionsEntity.subscribe2 {
            submitAnswer(it)
            ExerciseLogger.log("MctFragment", "onAnswer -> $it")
        }
    }

    override fun onAnswerStart() {
        optionsEntity.observeLoading().subscribeWithLog()
    }

    override fun onAnswerStop() {
        optionsEntity.observeEmpty().subscribeWithLog()
    }

}

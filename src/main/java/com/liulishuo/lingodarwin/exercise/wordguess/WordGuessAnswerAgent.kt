/*
 * Connects the recording presenter to the answer chain. It subscribes to the scorer presenter as
 * soon as it is constructed and forwards only scored reports as answers.
 */
package com.liulishuo.lingodarwin.exercise.wordguess

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter

internal class WordGuessAnswerAgent(scorerEntity: EngzoScorerPresenter, soundEffectManager: SoundEffectManager) :
    LingoScorerAnswerAgent(scorerEntity, null, soundEffectManager) {
    override val name: String = "word_guess_answer_agent"

    init {
        // The subscription is set up in init, so results are handled from the moment the agent
        // exists. Error and EmptyState results are only logged and never submitted.
        scorerEntity.subscribe {
            ExerciseLogger.debug("WordGuessFragment", "onAnswer scorer Entity")
            when (it) {
                is PlaybackResult.Report -> {
                    submitAnswer(it)
                }
                is PlaybackResult.Error -> {
                    ExerciseLogger.e("WordGuessFragment", it.throwable, "录音错误")
                }
                is PlaybackResult.EmptyState -> {
                    ExerciseLogger.warn("WordGuessFragment", "取消录音")
                }
            }
        }
    }
}

/*
 * Listens to the scorer presenter from construction onward and submits each finished scoring
 * report as the answer. Recording errors and cancelled recordings are only logged and submit
 * nothing, so no answer reaches evaluation from those events.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter

internal class ReadAfterAnswerAgent(
    scorerEntity: EngzoScorerPresenter,
    audioPlayerEntity: AudioPlayerEntity,
    soundEffectManager: SoundEffectManager?
) : LingoScorerAnswerAgent(
    scorerEntity,
    audioPlayerEntity,
    soundEffectManager
) {
    init {
        // The subscription is made in init, so every instance of this agent adds its own listener
        // to the scorer.
        scorerEntity.subscribe {
            when (it) {
                is PlaybackResult.Report -> {
                    submitAnswer(it)
                    ExerciseLogger.i("ReadAfterFragment", "onAnswer $it")
                }
                is PlaybackResult.Error -> {
                    ExerciseLogger.e("ReadAfterFragment", it.throwable, "录音错误")
                }
                is PlaybackResult.EmptyState -> {
                    ExerciseLogger.d("ReadAfterFragment", "取消录音")
                }
            }
        }
    }

    override val name: String = "read_after_answer_agent"
}

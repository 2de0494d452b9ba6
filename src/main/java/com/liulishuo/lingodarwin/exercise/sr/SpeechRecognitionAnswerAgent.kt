/*
 * Connects the recording scorer to the base answer flow. Each scorer report is submitted as the
 * answer, and errors, cancellation and other results are only logged. The subscription is made in
 * the constructor and made again whenever answering starts.
 */
package com.liulishuo.lingodarwin.exercise.sr

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayableEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.sr.entity.RecordScorerEntity

class SpeechRecognitionAnswerAgent(
        private val scorerEntity: RecordScorerEntity,
        audioPlayerEntity: AudioPlayableEntity,
        soundEffectManager: SoundEffectManager?
) : LingoScorerAnswerAgent(scorerEntity, audioPlayerEntity, soundEffectManager) {

    override val name: String = "speech_recognition_answer_agent"

    init {
        reset()
    }

    /**
     * Only a Report reaches submitAnswer. Every other result ends in a log line and does not move
     * the exercise on.
     */
    fun reset() {
        scorerEntity.subscribe {
            when (it) {
                is PlaybackResult.Report -> {
                    super.submitAnswer(it)
                }
                is PlaybackResult.Error -> {
                    ExerciseLogger.error("SentenceRepetitionFragment", it.throwable, "录音错误")
                }
                is PlaybackResult.EmptyState -> {
                    ExerciseLogger.print("SentenceRepetitionFragment", "取消录音")
                }
                else -> {
                    ExerciseLogger.print("SentenceRepetitionFragment", "录音答案不匹配")
                }
            }
        }
    }

    override fun onAnswerStart() {
        ExerciseLogger.debug("SentenceRepetitionFragment", "startAnswering")
        // reset runs before the base onAnswerStart, so the subscription is in place before the
        // base class begins this round of answering.
        reset()
        super.onAnswerStart()
    }

}

/*
 * Passes finished speaking-MCQ recordings from a RecordScorerEntity into the answer flow of
 * LingoScorerAnswerAgent. The init block subscribes to the scorer as soon as the agent is
 * constructed. An EmptyResult (a cancelled recording) and an ErrorResult are only logged. Only a
 * ReportResult reaches super.submitAnswer, so the two other cases submit no answer and leave the
 * exercise waiting for another recording.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2

class SpeakingMCQAnswerAgent(
    scorerEntity: RecordScorerEntity,
    audioPlayerEntity: AudioPlayerEntity?,
    soundEffectManager: SoundEffectManager?
) : LingoScorerAnswerAgent(
    scorerEntity,
    audioPlayerEntity,
    soundEffectManager
) {
    init {
        scorerEntity.subscribe2 { scorerAnswer ->
            when (scorerAnswer) {
                is RecordResult2.EmptyResult -> {
                    ExerciseLogger.d("SpeakingMCQFragment", "取消录音")
                }
                is RecordResult2.ErrorResult -> {
                    ExerciseLogger.error("SpeakingMCQFragment", scorerAnswer.throwable, "录音错误")
                }
                is RecordResult2.ReportResult -> {
                    super.submitAnswer(scorerAnswer)
                }
            }
        }
    }

    override val name: String
        get() = "speaking_mcq_answer_agent"
}

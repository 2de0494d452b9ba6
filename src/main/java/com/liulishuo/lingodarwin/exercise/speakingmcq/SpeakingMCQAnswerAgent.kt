package com.liulishuo.lingodarwin.exercise.speakingmcq

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerAnswer

/**
 * Submits only full scorer reports; cancelled recordings and errors are logged and never answered.
 */
class SpeakingMCQAnswerAgent(
    scorerEntity: RecordScorerEntity,
    audioPlayerEntity: AudioPlayerEntity?,
    soundEffectManager: SoundEffectManager?
) : ScorerAnswerAgent(
    scorerEntity,
    audioPlayerEntity,
    soundEffectManager
) {
    init {
        scorerEntity.setScorerAnswerListener { scorerAnswer ->
            when (scorerAnswer) {
                is TelisScorerAnswer.EmptyResult -> {
                    ExerciseLogger.d("SpeakingMCQFragment", "取消录音")
                }
                is TelisScorerAnswer.ErrorResult -> {
                    ExerciseLogger.logError("SpeakingMCQFragment", scorerAnswer.throwable, "录音错误")
                }
                is TelisScorerAnswer.Report -> {
                    // Empty and error results never reach submitAnswer, so the exercise waits for
                    // another recording.
                    super.submitAnswer(scorerAnswer)
                }
            }
        }
    }

    override val name: String
        get() = "speaking_mcq_answer_agent"
}

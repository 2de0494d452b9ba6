package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TelisScorerAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager

class SpeakingLinkAnswerAgent(
    scorerEntity: RecordScorerEntity,
    audioPlayerEntity: AudioPlayerEntity?,
    soundEffectManager: SoundEffectManager?
) : LingoScorerAnswerAgent(scorerEntity, audioPlayerEntity, soundEffectManager) {

    override val name = "speaking_link_answer_agent"

    init {
        // Only reports are submitted for evaluation. Recording errors and cancelled recordings are
        // only logged and produce no answer.
        scorerEntity.subscribe2 { scorerAnswer ->
            when (scorerAnswer) {
                is TelisScorerAnswer.Report -> {
                    super.submitAnswer(scorerAnswer)
                }
                is TelisScorerAnswer.ErrorResult -> {
                    ExerciseLogger.error(
                        "SpeakingLinkFragment", scorerAnswer.throwable, "录音错误"
                    )
                }
                is TelisScorerAnswer.EmptyResult -> {
                    ExerciseLogger.print("SpeakingLinkFragment", "取消录音")
                }
            }
        }
    }

}

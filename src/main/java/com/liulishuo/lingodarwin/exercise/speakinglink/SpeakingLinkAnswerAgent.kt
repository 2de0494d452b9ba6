/*
 * Listens to the scorer's record results from construction onward and submits only report results
 * as answers through the base agent. Error results are logged with their throwable and empty
 * results only print a log line, so neither produces an answer for evaluation.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager

class SpeakingLinkAnswerAgent(
    scorerEntity: RecordScorerEntity,
    audioPlayerEntity: AudioPlayerEntity?,
    soundEffectManager: SoundEffectManager?
) : LingoScorerAnswerAgent(scorerEntity, audioPlayerEntity, soundEffectManager) {

    override val name = "speaking_link_answer_agent"

    init {
        scorerEntity.subscribe2 { scorerAnswer ->
            when (scorerAnswer) {
                is RecordResult2.ReportResult -> {
                    super.submitAnswer(scorerAnswer)
                }
                is RecordResult2.ErrorResult -> {
                    ExerciseLogger.error(
                        "SpeakingLinkFragment", scorerAnswer.throwable, "录音错误"
                    )
                }
                is RecordResult2.EmptyResult -> {
                    ExerciseLogger.print("SpeakingLinkFragment", "取消录音")
                }
            }
        }
    }

}

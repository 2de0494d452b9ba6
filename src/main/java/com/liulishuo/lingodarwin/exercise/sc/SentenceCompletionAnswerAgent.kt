/*
 * Forwards scorer results to the answer flow from construction on: report results are submitted as
 * answers, errors are logged, and cancelled (empty) recordings are only noted.
 */
package com.liulishuo.lingodarwin.exercise.sc

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.LingoScorerAnswerAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayableEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity

class SentenceCompletionAnswerAgent(scorerEntity: RecordScorerEntity,
                                    audioPlayableEntity: AudioPlayableEntity?,
                                    soundEffectManager: SoundEffectManager?) : LingoScorerAnswerAgent(scorerEntity, audioPlayableEntity, soundEffectManager) {

    init {
        // Subscribing in init means results that arrive at any point after construction are
        // handled.
        scorerEntity.subscribe { scorerAnswer ->
            if (scorerAnswer is RecordResult2.ReportResult)
                // Only report results become answers; errors, empties and any other kind submit
                // nothing.
                super.submitAnswer(scorerAnswer)
            else if (scorerAnswer is RecordResult2.ErrorResult)
                ExerciseLogger.error("SentenceCompletionFragment", scorerAnswer.throwable, "录音错误")
            else if (scorerAnswer is RecordResult2.EmptyResult)
                ExerciseLogger.print("SentenceCompletionFragment", "取消录音")
        }
    }

    override val name: String = "sentenceCompletion_answer_agent"
}

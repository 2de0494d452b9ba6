/*
 * Turns playback scoring reports into answer models and grades each answer against a fixed score
 * threshold. createTargets keeps only outputs whose answer is a PlaybackResult.Report and wraps
 * each one in an AnswerModel that carries a SentenceRepetitionAnswer. evaluate maps a single
 * answer to Correct or Incorrect. Both methods log what they return.
 */
package com.liulishuo.lingodarwin.exercise.sr

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RawScoreDetailModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.SentenceRepetitionAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData

internal class SentenceRepetitionAnswerAgent(
    private val lessonData: SentenceRepetitionLessonData,
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        // Outputs whose answer is not a report are dropped, so the result can be shorter than the
        // input, and an empty input gives an empty list.
        return outputHelperModels.filter { it.answer is PlaybackResult.Report }
            .map { oht ->
                AnswerModel.create(oht.answer.isTimeOut).also { answerModel ->
                    answerModel.sentenceRepetition = SentenceRepetitionAnswer().also { answer ->
                        val report = oht.answer as PlaybackResult.Report
                        // The score is the report's overall value, while storage and deliteScore
                        // are each one-element lists built from the same audio storage.
                        answer.score = report.report.overall
                        answer.storage = listOf(report.audioStorage)
                        answer.deliteScore = listOf(
                            DeliteScore(
                                delemgoScore = RawScoreDetailModel.from(report.report),
                                uri = report.audioStorage.uri,
                                kind = report.audioStorage.kind,
                                kpScore = report.report.kpNodeScoreList
                            )
                        )
                    }
                }
            }.also {
                // Logs the finished list together with the raw outputs it was built from.
                ExerciseLogger.debug("SentenceRepetitionFragment", "prepareOutput $it,outputHelperModels:$outputHelperModels")
            }
    }

    override fun evaluate(answer: Answer): AnswerResult<*> {
        // Any answer that is not a report is graded Incorrect, with a null report and a null audio
        // path.
        return (
            when (answer) {
                is PlaybackResult.Report -> {
                    val report = answer.report
                    // A score of 70 or more counts as a correct answer
                    if (report.overall >= 70) {
                        AnswerResult.Correct(
                            ScoreEntityResultData.OldScorerResultData(
                                report,
                                answer.recordAudioFilePath
                            )
                        )
                    } else {
                        AnswerResult.Incorrect(
                            ScoreEntityResultData.OldScorerResultData(
                                report,
                                answer.recordAudioFilePath
                            )
                        )
                    }
                }
                else -> AnswerResult.Incorrect(
                    ScoreEntityResultData.OldScorerResultData(
                        null,
                        null
                    )
                )
            }
            ).also { ExerciseLogger.debug("SentenceRepetitionFragment", "onAnswered %s", it) }
    }
}

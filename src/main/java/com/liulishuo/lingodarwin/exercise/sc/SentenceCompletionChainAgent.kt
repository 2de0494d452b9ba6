/*
 * Grades sentence completion recordings and builds their upload models. Only report results pass
 * the filter in createTargets, and each becomes an AnswerModel holding a SentenceCompletionAnswer
 * with the delite score and audio. The model is scored 100 when isPassingReport accepts a
 * TelisScoreReport and 0 otherwise. evaluate applies the same pass check to decide Correct or
 * Incorrect.
 */
package com.liulishuo.lingodarwin.exercise.sc

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.SentenceCompletionAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData

class SentenceCompletionChainAgent(private val lessonData: SentenceCompletionLessonData, holder: AgentHolder, config: ActivityConfig) : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        return outputHelperModels
                .filter { it.answer is RecordResult2.ReportResult }
                .map {
                    val answerModel = AnswerModel.create(it.answer.isTimeOut)
                    val reportResult = it.answer as? RecordResult2.ReportResult
                    // A report of another type gives null, so an empty report backs the delite
                    // score.
                    val scoreReport = reportResult?.report as? TelisScoreReport
                    val deliteScore = DeliteScore(scoreReport ?: emptyReport())
                    // The 0f score passed here is replaced on the next line; the audio list is
                    // empty when no storage is present.
                    val sentenceCompletionAnswer = SentenceCompletionAnswer(0f, listOf(deliteScore), listOfNotNull(reportResult?.audioStorage))
                    // A passing Telis report gives 100f; a failing or non-Telis report makes the
                    // check false or null, giving 0f.
                    sentenceCompletionAnswer.score = if (((it.answer as RecordResult2.ReportResult).report as? TelisScoreReport)?.let { r -> isPassingReport(r) } == true) 100f else 0f
                    answerModel.sentenceCompletion = sentenceCompletionAnswer
                    answerModel
                }
                .apply {
                    ExerciseLogger.debug("SentenceCompletionFragment", "prepareOutput $this,outputHelperModels:$outputHelperModels")
                }
    }


    override fun evaluate(answer: Answer): AnswerResult<*> {
        val answerResult = if (answer is RecordResult2.ReportResult) {
            // The report is cast directly, so report answers are expected to carry a
            // TelisScoreReport.
            val report = answer.report as TelisScoreReport
            if (isPassingReport(report)) {
                AnswerResult.Correct(ScoreEntityResultData.LocalResult(report, answer.recordAudioFilePath))
            } else {
                AnswerResult.Incorrect(ScoreEntityResultData.LocalResult(report, answer.recordAudioFilePath))
            }

        } else {
            // Any non-report answer, such as an error or empty recording, is Incorrect with no
            // report and no audio path.
            AnswerResult.Incorrect(ScoreEntityResultData.LocalResult(null, null))
        }
        ExerciseLogger.debug("SentenceCompletionFragment", "onAnswered", answerResult)
        return answerResult
    }
}

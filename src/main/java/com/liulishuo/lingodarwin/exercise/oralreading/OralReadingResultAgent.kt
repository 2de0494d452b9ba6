/*
 * Turns oral-reading answers into upload models and judges them. createTargets builds one
 * AnswerModel per report answer, carrying the overall score, the audio storage and a detailed
 * score entry; evaluate wraps the report and its recording path into a correct or incorrect result
 * depending on isPassing. Both read the same PlaybackResult.Report fields, so a non-report answer
 * yields no upload entry and an incorrect result with empty data.
 */
package com.liulishuo.lingodarwin.exercise.oralreading

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.OralReadingAnswer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RawScoreDetailModel
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData.OldScorerResultData

class OralReadingResultAgent(private val lessonData: OralReadingLessonData, holder: AgentHolder, config: ActivityConfig) : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        // Non-report answers are dropped, so the list can be shorter than the input, and is empty
        // when no answer is a report.
        val answers = outputHelperModels
                .filter { it.answer is PlaybackResult.Report }
                .map {
                    // The timeout flag comes from the original answer, whatever its score.
                    val answerModel = AnswerModel.create(it.answer.isTimeOut)
                    val answer = OralReadingAnswer()
                    val reportAnswer = (it.answer as PlaybackResult.Report)
                    answer.score = reportAnswer.report.overall()
                    // Exactly one storage entry, the recording of this report.
                    answer.storage = listOf(reportAnswer.audioStorage)
                    val rawScoreDetail = RawScoreDetailModel.from(reportAnswer.report)
                    val audioType = reportAnswer.audioStorage.kind
                    val voiceStorageUrl = reportAnswer.audioStorage.uri
                    val kpNodeScoreList = reportAnswer.report.kpNodeScoreList //knowledge points
                    // The detailed score, the storage uri and kind, and the knowledge-point scores
                    // are bundled into one entry, wrapped in a single-item list.
                    val deliteScore = DeliteScore(delemgoScore = rawScoreDetail, uri = voiceStorageUrl, kind = audioType, kpScore = kpNodeScoreList)
                    answer.deliteScore = listOf(deliteScore)
                    // apply returns the model itself, so map yields one AnswerModel per kept
                    // answer.
                    answerModel.apply {
                        oralReading = answer
                    }
                }
        ExerciseLogger.log("OralReadingFragment", "prepareOutput $answers,outputHelperModels:$outputHelperModels")
        return answers
    }

    override fun evaluate(answer: Answer): AnswerResult<OldScorerResultData> {
        // Correctness comes from isPassing on the report; any non-report answer is always
        // incorrect, with no report and no audio path.
        val result = if (answer is PlaybackResult.Report) {
            val report = answer.report
            if (isPassing(report)) AnswerResult.Correct(OldScorerResultData(report, answer.recordAudioFilePath)) else AnswerResult.Incorrect(OldScorerResultData(report, answer.recordAudioFilePath))
        } else {
            AnswerResult.Incorrect(OldScorerResultData(null, null))
        }
        ExerciseLogger.log("OralReadingFragment", "onAnswered", result)
        return result
    }
}

/*
 * Turns scorer playback results into a pass/fail verdict and into upload records for a read-after
 * exercise. evaluate grades one answer by its overall score and wraps the report and recording
 * path in the result either way. createTargets then builds one AnswerModel for each scored
 * recording among the collected outputs, carrying the score, the audio storage and a score
 * breakdown. Both methods log what they return and hand it back unchanged.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.RawScoreDetailModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.ReadAfterAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData

internal class ReadAfterAgent(
    private val data: ReadAfterData,
    agentHolder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(agentHolder, config) {
    override fun evaluate(answer: Answer): AnswerResult<*> {
        // Only PlaybackResult.Report answers are graded. Any other answer becomes Incorrect with
        // neither report nor audio path, which the feedback agent later turns into a score of 0.
        return when (answer) {
            is PlaybackResult.Report -> {
                val report = answer.report
                val overall = report.overall
                // An overall score of 70 or above counts as correct.
                if (overall >= 70) {
                    AnswerResult.Correct(ScoreEntityResultData.OldScorerResultData(report, answer.recordAudioFilePath))
                } else {
                    AnswerResult.Incorrect(ScoreEntityResultData.OldScorerResultData(report, answer.recordAudioFilePath))
                }
            }
            else -> AnswerResult.Incorrect(ScoreEntityResultData.OldScorerResultData(null, null))
        }.apply {
            ExerciseLogger.i("ReadAfterFragment", "onAnswered", this)
        }
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        // Outputs whose answer is not a Report are dropped, so the returned list can be shorter
        // than the input and is empty when no recording was scored.
        val models = outputHelperModels.filter { it.answer is PlaybackResult.Report }

        // This local list shadows the constructor's data field, so the log below prints the built
        // answers, not the exercise data.
        val data = models.map {
            AnswerModel.create(it.answer.isTimeOut).also { answer ->
                val readAfter = ReadAfterAnswer()
                // The cast relies on the filter above having kept only Report answers.
                val playbackResult = it.answer as PlaybackResult.Report
                val report = playbackResult.report
                readAfter.score = report.overall
                readAfter.storage = listOf(playbackResult.audioStorage)
                val rawScoreAudioDetail = RawScoreDetailModel.from(playbackResult.report)
                val kind = playbackResult.audioStorage.kind
                val uri = playbackResult.audioStorage.uri
                val scoreNode = playbackResult.report.kpNodeScoreList
                // Each answer carries exactly one storage entry and one DeliteScore, both built
                // from the same recording and report.
                val deliteScore = DeliteScore(
                    delemgoScore = rawScoreAudioDetail,
                    uri = uri,
                    kind = kind,
                    kpScore = scoreNode
                )
                readAfter.deliteScore = listOf(deliteScore)
                answer.readAfter = readAfter
            }
        }

        return data.apply {
            ExerciseLogger.i("ReadAfterFragment", "prepareOutput $data,outputHelperModels:$outputHelperModels")
        }
    }
}

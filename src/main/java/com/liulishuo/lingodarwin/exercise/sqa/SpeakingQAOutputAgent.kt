/*
 * Judges recorded speaking answers and turns them into answer models. evaluate marks one answer
 * correct or incorrect from its Telis report and wraps the report and recording path in a
 * LocalResult. createTargets converts the collected answers into AnswerModel entries that hold the
 * scores and the audio storage. Only RecordResult2.ReportResult answers carry a report: other
 * answers are judged incorrect by evaluate and skipped by createTargets.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.SpeakingQAAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData.LocalResult

internal class SpeakingQAOutputAgent(
        private val speakingQAData: SpeakingQAData,
        holder: AgentHolder,
        config: ActivityConfig)
    : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val models = mutableListOf<AnswerModel>()
        // Non-report answers are filtered out, so an empty input, or one with only errors and
        // cancellations, returns an empty list.
        outputHelperModels.filter { it.answer is RecordResult2.ReportResult }.forEach {
            // Each model keeps the timeout flag of its own answer.
            val model = AnswerModel.create(it.answer.isTimeOut)
            val report = (it.answer as RecordResult2.ReportResult)
            val score = report.report as TelisScoreReport
            model.speakingQa = SpeakingQAAnswer(
                    deliteScore = listOf(DeliteScore(telisScore = score)),
                    storage = listOf(report.audioStorage)).also {
                // The stored score is all or nothing: a report that passes checkResult gives 100
                // and any other gives 0, whatever the report's overall value.
                it.score = if (score.checkResult()) 100f else 0f
            }
            models.add(model)
        }
        ExerciseLogger.i("SpeakingQAFragment", ("prepareOutput $models,outputHelperModels:$outputHelperModels"))
        return models
    }

    override fun evaluate(answer: Answer): AnswerResult<*> {
        // Both branches carry the same report and recording path; only the Correct or Incorrect
        // wrapper differs, and the feedback agent reads that wrapper.
        val result = if (answer is RecordResult2.ReportResult) {
            val report = answer.report as TelisScoreReport
            if (report.checkResult()) {
                AnswerResult.Correct(
                        LocalResult(
                                report,
                                answer.recordAudioFilePath))
            } else {
                AnswerResult.Incorrect(
                        LocalResult(
                                report,
                                answer.recordAudioFilePath))
            }
        } else {
            // An answer without a report still yields an Incorrect result, with a LocalResult
            // whose report and path are both null.
            AnswerResult.Incorrect(LocalResult(null, null))
        }
        ExerciseLogger.i("SpeakingQAFragment", "onAnswered", result)
        return result
    }
}

/*
 * Turns speaking multiple-choice recordings into upload models and local pass or fail results.
 * createTargets maps each OutputHelperModel to an AnswerModel whose SpeakingMCQAnswer carries the
 * audio storage, a DeliteScore and a correct flag read from the first sub-score's choose type.
 * evaluate grades a single answer and, for a Telis report, first sends a categorized outcome
 * through the UmsActionHost. Both rely on the SpeakingMCQData passed in, which supplies the
 * checked option index and the data that checkSentenceQualify and isAllWordsRight test against.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.SpeakingMCQAnswer
import com.liulishuo.lingodarwin.exercise.base.data.isAllWordsRight
import com.liulishuo.lingodarwin.exercise.base.data.checkSentenceQualify
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2

class SpeakingMCQAgent(
    data: SpeakingMCQData,
    holder: AgentHolder,
    config: ActivityConfig,
    private val ums: UmsActionHost
) : BaseOutputAgent(holder, config) {

    /**
     * Stored under its own private name so that evaluate and sendAnswerResult can read the
     * options; the data constructor parameter is not itself a property.
     */
    private val speakingMcqData = data

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        // Builds one upload model per helper model, in the same order; an answer that is not a
        // ReportResult matches no branch, so its SpeakingMCQAnswer keeps its default fields.
        val answerUps = outputHelperModels.map { outputHelperModel ->
            val answerUp = AnswerModel.create(outputHelperModel.answer.isTimeOut)

            val answerModel = SpeakingMCQAnswer()
            when (val answer = outputHelperModel.answer) {
                is RecordResult2.ReportResult -> {
                    // A report of another type still attaches the audio storage but sets no
                    // deliteScore and marks the answer wrong.
                    val telisReport = answer.report as? TelisScoreReport
                    answerModel.storage = listOf(answer.audioStorage)

                    if (telisReport != null) {
                        val deliteScore = DeliteScore(telisReport)
                        answerModel.deliteScore = listOf(deliteScore)
                        // chooseType is null when subScore is null or empty or its first entry has
                        // no chooseScore; only a type of exactly 1 counts as correct, so null, 0
                        // or 2 all give false.
                        val chooseType = telisReport.subScore?.let {
                            if (it.isEmpty()) null
                            else it.first().chooseScore?.type
                        }

                        answerModel.correct = chooseType == 1
                    } else {
                        answerModel.correct = false
                    }
                }
            }
            answerUp.speakingMcq = answerModel
            answerUp
        }
        ExerciseLogger.log(
            "SpeakingMCQFragment",
            "prepareOutput: $answerUps" + " outputHelperModels:" + outputHelperModels
        )
        return answerUps
    }

    /**
     * Correctness comes from checkSentenceQualify. A non-Telis report gives Incorrect with an empty
     * report, and any other answer type gives Incorrect with no report or audio path.
     */
    override fun evaluate(answer: Answer): AnswerResult<ScoreEntityResultData.LocalResult> {
        ExerciseLogger.log("SpeakingMCQFragment", "onAnswered", answer)

        when (answer) {
            is RecordResult2.ReportResult -> {
                val telisReport = answer.report as? TelisScoreReport
                if (telisReport != null) {
                    // The analytics event is sent before grading, so it fires for every Telis
                    // report, whether the result is Correct or Incorrect.
                    sendAnswerResult(telisReport)
                    return if (telisReport.checkSentenceQualify(speakingMcqData)) {
                        AnswerResult.Correct(
                            ScoreEntityResultData.LocalResult(
                                telisReport,
                                answer.recordAudioFilePath
                            )
                        )
                    } else {
                        AnswerResult.Incorrect(
                            ScoreEntityResultData.LocalResult(
                                telisReport,
                                answer.recordAudioFilePath
                            )
                        )
                    }
                }
                return AnswerResult.Incorrect(
                    ScoreEntityResultData.LocalResult(
                        TelisScoreReport(),
                        answer.recordAudioFilePath
                    )
                )
            }
        }
        return AnswerResult.Incorrect(
            ScoreEntityResultData.LocalResult(null, null)
        )
    }

    /**
     * Classifies the first sub-score's chosen option: choose -1 gives not_found; a match with the
     * checked index gives all_right or partial_right, decided by isAllWordsRight; anything else
     * gives wrong_option. Example: with the checked option at index 2, choose 2 and all words
     * right sends all_right, while choose 0 sends wrong_option. A missing chooseScore equals
     * neither -1 nor the index, so it also ends as wrong_option.
     */
    private fun sendAnswerResult(it: TelisScoreReport) {
        val chooseScore = it.subScore?.firstOrNull()?.chooseScore
        val result = if (chooseScore?.choose == -1) {
            "not_found"
        } else if (chooseScore?.choose == speakingMcqData.findCheckedIndex()) {
            if (it.isAllWordsRight(speakingMcqData)) {
                "all_right"
            } else {
                "partial_right"
            }
        } else {
            "wrong_option"
        }
        ums.doUmsAction("answer_result", Pair("type", result))
    }
}

/*
 * Scores a spoken answer for the speaking-link exercise and builds the answer models for upload.
 * evaluate takes the recorder's report and keeps one spotted score per sentence index. It maps
 * those scores to origin stems and compares the ordered stem texts with each accepted answer in
 * data.trAnswers. It hands the chosen accepted answer to onEnsureTrAnswer before returning Correct
 * or Incorrect. createTargets wraps each output model's report, correctness and audio storage into
 * an AnswerModel.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.SpottedScore
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.DeliteScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.SpeakingLinkAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.speakinglink.SpeakingLinkResult.StemItem

internal class SpeakingLinkAgent(
    private val data: SpeakingLinkData,
    holder: AgentHolder,
    config: ActivityConfig,
    private val onEnsureTrAnswer: (SpeakingLinkTRAnswer) -> Unit
) : BaseOutputAgent(holder, config) {

    override fun evaluate(answer: Answer): AnswerResult<SpeakingLinkResult> {
        if (answer is RecordResult2.ReportResult) {
            // The unchecked cast requires the report to be a TelisScoreReport; any other type
            // throws ClassCastException.
            val report = answer.report as TelisScoreReport
            val spottedScores = report.buildSpottedScores()
            val audioFile = answer.recordAudioFilePath
            // Check the answers from last to first; without a match the last checked one is reported as incorrect
            val (realTrAnswer, result) = run result@ {
                // Both lateinit values are set only inside the loop, so data.trAnswers must be
                // non-empty or reading them below throws.
                lateinit var matchTRAnswer: SpeakingLinkTRAnswer
                lateinit var userStems: List<StemItem>
                for (index in data.trAnswers.lastIndex downTo 0) {
                    matchTRAnswer = data.trAnswers[index]
                    val stemSize = data.originStems.size
                    // Spotted scores whose index falls outside originStems are dropped. With 3
                    // stems, indices 0, 2 and 5 give the stems at 0 and 2, in that order.
                    userStems = spottedScores.mapNotNull {
                        val stemIndex = it.sentenceIndex
                        val stem = if (stemIndex in 0 until stemSize) {
                            StemItem(data.originStems[it.sentenceIndex], it.sentenceIndex)
                        } else null
                        return@mapNotNull stem
                    }
                    // A match needs the same number of stems and equal text at every position, so
                    // order matters.
                    if (StemMatcher(userStems, matchTRAnswer.answerStems)) {
                        return@result matchTRAnswer to AnswerResult.Correct(
                            SpeakingLinkResult(userStems, report, audioFile)
                        )
                    }
                }
                matchTRAnswer to AnswerResult.Incorrect(
                    SpeakingLinkResult(userStems, report, audioFile)
                )
            }
            // The callback runs before the result is returned. It receives the matched answer, or
            // the answer at index 0 when nothing matched.
            onEnsureTrAnswer(realTrAnswer)
            return result
        } else {
            // Non-report answers are always incorrect, with no stems, report or audio path.
            return AnswerResult.Incorrect(SpeakingLinkResult(listOf(), null, null))
                .also {
                    ExerciseLogger.debug("SpeakingLinkFragment", "onAnswered", it)
                }
        }
    }

    private fun TelisScoreReport.buildSpottedScores(): List<SpottedScore> {
        // A linked map keeps the order in which each index is first seen, while a later sub-score
        // with the same index replaces the confidence. Indices 2, 0, 2 yield order [2, 0], with 2
        // holding the second confidence.
        val spottedScoreMap = linkedMapOf<Int, SpottedScore>()
        // A null subScore yields an empty list, so no stems are matched.
        subScore?.forEach {
            val spottedIndex = it.spottedRuntime?.spottedIndex
            if (spottedIndex != null) {
                val spottedScore = SpottedScore(
                    it.confidence,
                    spottedIndex
                )
                spottedScoreMap[spottedIndex] = spottedScore
            }
        }

        return spottedScoreMap.values.toList()
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        return outputHelperModels.map {
            // Every output model produces an AnswerModel. Non-report answers carry a
            // SpeakingLinkAnswer with no score, correctness or storage set.
            val answerModel = AnswerModel.create(it.answer.isTimeOut)
            val speakingLinkAnswer = SpeakingLinkAnswer()
            (it.answer as? RecordResult2.ReportResult)?.let { reportAnswer ->
                val report = reportAnswer.report as TelisScoreReport
                speakingLinkAnswer.deliteScore = DeliteScore(report)
                speakingLinkAnswer.correct = it.isCorrect
                speakingLinkAnswer.storage = reportAnswer.audioStorage
            }
            answerModel.speakingLink = speakingLinkAnswer
            answerModel
        }.also {
            ExerciseLogger.debug(
                "SpeakingLinkFragment",
                "prepareOutput: $it outputHelperModels:$outputHelperModels"
            )
        }
    }

    private object StemMatcher {

        operator fun invoke(userStems: List<StemItem>, answerStems: List<String>): Boolean {
            // Checking sizes first keeps answerStems[index] within range in the fold below.
            if (userStems.size != answerStems.size) return false

            // The fold visits every item even after a mismatch; it returns true only if all texts
            // are equal.
            return userStems.foldIndexed(true) { index, acc, item ->
                acc && (answerStems[index] == item.text)
            }
        }

    }

}

/*
 * Grades the learner's spoken answers in the word-guess exercise and turns them into upload
 * models. evaluate compares a PlaybackResult.Report's overall score with a fixed pass mark of 70,
 * and it counts every other answer kind as incorrect with score 0. createTargets turns the
 * collected helper outputs into AnswerModel objects and keeps only Report answers. Both methods
 * log what they produce.
 */
package com.liulishuo.lingodarwin.exercise.wordguess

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
import com.liulishuo.lingodarwin.exercise.base.data.answerup.WordGuessAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult

internal class WordGuessAgent(
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        // Answers that are not a Report are dropped, so the result can be shorter than the input,
        // and an empty input gives an empty list.
        return outputHelperModels.filter { it.answer is PlaybackResult.Report }
                .map {
                    val answerModel = AnswerModel.create(it.answer.isTimeOut)
                    // Each kept answer yields one model. Its wordGuess carries the report's
                    // overall score and one-element storage and deliteScore lists, all built from
                    // the same report and audio storage.
                    answerModel.wordGuess = with(WordGuessAnswer()) {
                        score = (it.answer as PlaybackResult.Report).report.overall
                        storage = listOf((it.answer as PlaybackResult.Report).audioStorage)
                        deliteScore = listOf(DeliteScore(
                            delemgoScore = RawScoreDetailModel.from((it.answer as PlaybackResult.Report).report),
                            uri = (it.answer as PlaybackResult.Report).audioStorage.uri,
                            kind = (it.answer as PlaybackResult.Report).audioStorage.kind,
                            kpScore = (it.answer as PlaybackResult.Report).report.kpNodeScoreList))
                        this
                    }
                    answerModel
                }.also {
                    ExerciseLogger.info("WordGuessFragment", "prepareOutput $it")
                }
    }

    override fun evaluate(answer: Answer): AnswerResult<*> {
        return when (answer) {
            is PlaybackResult.Report -> {
                val score = answer.report.overall

                // The pass mark is inclusive. An overall of 70 gives Correct(70), while 69.5 gives
                // Incorrect(69.5), and the raw score is kept in either result.
                if (score >= 70) {
                    AnswerResult.Correct(score)
                } else {
                    AnswerResult.Incorrect(score)
                }
            }

            else -> {
                // Errors, empty states and any other answer type all count as a zero-score
                // failure.
                AnswerResult.Incorrect(0f)
            }

        }.also {
            ExerciseLogger.info("WordGuessFragment", "onAnswered", it)
        }
    }

}

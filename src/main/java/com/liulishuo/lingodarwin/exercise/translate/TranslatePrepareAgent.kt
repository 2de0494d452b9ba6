/*
 * Turns processed translation answers into results and upload records. evaluate maps the score
 * result's correct flag to Correct or Incorrect. createTargets builds one AnswerModel per output
 * model, and adds translation details only for non-empty TranslateProcessedAnswer values.
 */
package com.liulishuo.lingodarwin.exercise.translate

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.C2ETranslateAnswer

class TranslatePrepareAgent(holder: AgentHolder, config: ActivityConfig) : BaseOutputAgent(holder, config) {

    override fun evaluate(answer: Answer): AnswerResult<TranslateProcessedAnswer> {
        // Only TranslateProcessedAnswer is expected here; any other Answer type throws
        // ClassCastException.
        return buildResult(answer as TranslateProcessedAnswer)
    }

    private fun buildResult(processedAnswer: TranslateProcessedAnswer): AnswerResult<TranslateProcessedAnswer> {
        return if (processedAnswer.translateScoreResult.correct) {
            AnswerResult.Correct(processedAnswer)
        } else {
            AnswerResult.Incorrect(processedAnswer)
        }
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val collection = mutableListOf<Any>()
        for (model in outputHelperModels) {
            // One AnswerModel is added for each input model, even a timed-out or non-translate
            // one, so both lists have the same length.
            val answerModel = AnswerModel.create(model.answer.isTimeOut)
            val answer = model.answer
            if (answer is TranslateProcessedAnswer) {
                // An empty answer is uploaded without translation details
                if (answer.answer.isNotEmpty()) {
                    // A null correctedText is sent as an empty string. For example, the rocket's
                    // default answer has a null correctedText and uploads "".
                    answerModel.c2eTranslate = C2ETranslateAnswer(model.isCorrect, answer.answer, answer.translateScoreResult.correctedText
                            ?: "", answer.translateScoreResult.score)
                }
            }

            collection.add(answerModel)
        }
        // Logs the built records together with their source models.
        ExerciseLogger.log("TranslateFragment", "prepareOutput: $collection,outputHelperModels:$outputHelperModels")
        return collection
    }

}

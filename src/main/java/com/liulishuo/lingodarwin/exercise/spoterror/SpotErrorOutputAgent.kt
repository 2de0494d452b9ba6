/*
 * Grades spot-error answers and turns them into reportable answer models. evaluate decides
 * correctness by matching the chosen indexes against data.answerIndexes. createTargets builds one
 * AnswerModel per recorded output, listing each chosen index with its text and whether it was
 * correct.
 */
package com.liulishuo.lingodarwin.exercise.spoterror

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.Answer.SpotErrorAnswer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult.Correct
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult.Incorrect
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.SpotErrorsAnswer

internal class SpotErrorOutputAgent(holder: AgentHolder,
                                    private val data: SpotErrorData,
                                    config: ActivityConfig) : BaseOutputAgent(holder, config) {

    override fun evaluate(answer: Answer): AnswerResult<Set<Int>> {
        if (answer is SpotErrorAnswer) {
            val options = answer.optionIndexes
            // The answer is correct only when the selection holds as many indexes as there are
            // answers and each one is a key of answerIndexes. With keys {3, 8}, choosing {3, 8} is
            // correct, {3, 5} fails on 5 and {3} fails on size.
            val correct = options.size == data.answerIndexes.size && options.none { data.answerIndexes[it] == null }
            return when (correct) {
                false -> Incorrect(options)
                true -> Correct(options)
            }
        }
        // Any other answer type is graded incorrect with an empty selection.
        return Incorrect(hashSetOf())
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val models = outputHelperModels.map {
            val model = AnswerModel.create(it.answer.isTimeOut)
            val spotErrors = SpotErrorsAnswer()
            if (it.answer is SpotErrorAnswer) {
                spotErrors.correct = it.isCorrect
                spotErrors.answers = buildAnswerDetails(data, it.answer as SpotErrorAnswer)
            }
            // spotErrors is set on every model, but it stays unfilled when the answer is not a
            // SpotErrorAnswer.
            model.spotErrors = spotErrors
            model
        }
        ExerciseLogger.debug("SpotErrorFragment", "prepareOutput: $models,outputHelperModels:$outputHelperModels")
        return models
    }

    private fun buildAnswerDetails(data: SpotErrorData,
                                   answer: SpotErrorAnswer): List<AnswerDetail> {
        return mutableListOf<AnswerDetail>().apply {
            answer.optionIndexes.forEach {
                add(AnswerDetail().apply {
                    // One detail is added per chosen index, in the order the answer holds them; an
                    // index missing from answerIndexes gets correct false and null text.
                    correct = data.answerIndexes[it] != null
                    text = data.answerIndexes[it]
                })
            }
        }
    }

}

/*
 * Scores number-grid answers against the one right option id. It also turns output models into
 * upload answer models that carry the chosen option's text and whether it was correct. Both
 * methods read only the shared option data and log their result.
 */
package com.liulishuo.lingodarwin.exercise.number

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.NumberMatchingAnswer

internal class NumberAnswerAgent(
    private val numberData: NumberGridOptionData,
    holder: AgentHolder,
    config: ActivityConfig) : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val target = outputHelperModels.map {
            // Every model keeps its timeout flag; only option answers get a number-matching part,
            // and other answers are left without one.
            AnswerModel.create(it.answer.isTimeOut).apply {
                val answer = it.answer
                if (answer is Answer.OptionAnswer) {
                    this.numberMatching = NumberMatchingAnswer().apply {
                        correct = it.isCorrect
                        // first throws if the chosen id is not among the options, so answer ids
                        // must come from this same data.
                        text = numberData.options.first { it.id == answer.optionId }.content
                    }
                }
            }
        }
        ExerciseLogger.debug(
                "NumberFragment", "prepareOutput:$target,outputHelperModels:$outputHelperModels")
        return target.toMutableList()
    }

    override fun evaluate(answer: Answer): AnswerResult<*> {
        // For example, with right id 2, an option answer of 2 gives Correct(2), an answer of 5
        // gives Incorrect(5), and any non-option answer gives Incorrect(-1).
        val answerResult = if (answer is Answer.OptionAnswer) {
            if (numberData.rightAnswerOptionId == answer.optionId) {
                AnswerResult.Correct(answer.optionId)
            } else {
                AnswerResult.Incorrect(answer.optionId)
            }
        } else {
            AnswerResult.Incorrect(-1)
        }
        ExerciseLogger.debug("NumberFragment", "onAnswered:$answerResult")
        return answerResult
    }

}

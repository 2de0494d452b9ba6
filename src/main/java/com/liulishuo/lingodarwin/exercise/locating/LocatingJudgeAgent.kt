/*
 * Grades locating answers and shapes the reported results. evaluate compares a chosen option id
 * with LocatingData.answerIndex. createTargets turns the collected outputs into AnswerModel
 * objects that carry correctness and the chosen option's text from optionIndexes.
 */
package com.liulishuo.lingodarwin.exercise.locating

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.LocatingAnswer

internal class LocatingJudgeAgent(
    holder: AgentHolder,
    config: ActivityConfig,
    private val data: LocatingData
) : BaseOutputAgent(holder, config) {

    override fun evaluate(answer: Answer): AnswerResult<Int> {
        // Example: with answerIndex 3, option 3 gives Correct(3) and option 1 gives Incorrect(1).
        // Any non-option answer, such as the Empty one sent on a forced submit, gives
        // Incorrect(0).
        val result = if (answer is Answer.OptionAnswer) {
            if (data.answerIndex == answer.optionId)
                AnswerResult.Correct<Int>(answer.optionId)
            else
                AnswerResult.Incorrect<Int>(answer.optionId)
        } else {
            AnswerResult.Incorrect<Int>(0)
        }

        return result
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        // Produces one AnswerModel per output, in the same order, each marked with that answer's
        // timeout flag.
        val list = outputHelperModels.map {
            AnswerModel.create(it.answer.isTimeOut).apply {
                locating = LocatingAnswer().apply {
                    // For non-option answers the LocatingAnswer keeps its default values. An id
                    // missing from optionIndexes sets answer to null.
                    if (it.answer is Answer.OptionAnswer) {
                        correct = it.isCorrect
                        answer = data.optionIndexes[(it.answer as Answer.OptionAnswer).optionId]
                    }
                }
            }
        }

        ExerciseLogger.debug(LocatingFragment.TAG, "prepareOutput $list,outputHelperModels:$outputHelperModels")
        return list
    }
}

/*
 * Converts answers into upload models and judges them. evaluate compares the number of unchecked
 * stems in the selection with the number in the data. createTargets maps each helper model to an
 * AnswerModel that carries an ErrorHuntingAnswer.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.ErrorHuntingAnswer
import com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting

internal class ErrorHuntingOutputAgent(
        holder: AgentHolder,
        private val data: ErrorHuntingData,
        config: ActivityConfig
) : BaseOutputAgent(holder, config) {
    /**
     * Computed once at construction from the data, and used as the target count in evaluate.
     */
    private val unselectedCount = data.textItems.count { !it.checked }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        return outputHelperModels.map {
            val helperAnswer = it.answer
            val answerModel = AnswerModel.create(helperAnswer.isTimeOut)
            val errorHuntingAnswer = ErrorHuntingAnswer()
            // Any other answer type still yields a model, but with an empty ErrorHuntingAnswer and
            // only the timeout flag passed to create.
            if (helperAnswer is ErrorHuntingAgentAnswer) {
                // Each selected stem becomes a detail holding its text and the inverse of its
                // checked flag.
                errorHuntingAnswer.answers = helperAnswer.selected
                        .map { stem ->
                            AnswerDetail(
                                    stem.text,
                                    !stem.checked
                            )
                        }
                errorHuntingAnswer.correct = it.isCorrect
                answerModel.isTimeout = helperAnswer.isTimeOut
            }
            answerModel.errorHunting = errorHuntingAnswer
            answerModel
        }.also {
            ExerciseLogger.debug("ErrorHuntingFragment", "prepareOutput:" + it + ",outputHelperModels:" + outputHelperModels)
        }
    }

    override fun evaluate(answer: Answer): AnswerResult<*> {
        // Correct when the answer keeps exactly as many unchecked stems as the data has
        val result = if (answer is ErrorHuntingAgentAnswer) {
            val unselected = answer.selected.count { !it.checked }
            // Example: with stems A (checked), B and C, unselectedCount is 2. Selecting B and C
            // counts 2 and is correct, while selecting A and B counts 1 and is incorrect.
            if (unselected == unselectedCount) {
                AnswerResult.Correct(answer.selected)
            } else {
                AnswerResult.Incorrect<List<ErrorHunting.Stem>>(answer.selected)
            }
        } else {
            // An answer of any other type is always incorrect and carries an empty list.
            AnswerResult.Incorrect<List<ErrorHunting.Stem>>(emptyList())
        }
        ExerciseLogger.debug("ErrorHuntingFragment", "onAnswered:" + result)

        return result
    }
}

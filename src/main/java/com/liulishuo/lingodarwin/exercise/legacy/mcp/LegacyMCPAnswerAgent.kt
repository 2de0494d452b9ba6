/*
 * Grades a multiple-choice answer and turns recorded answers into upload models. evaluate compares
 * an option answer's id with the right option id. createTargets looks up each picked option in the
 * same LegacyMCPData and fills a MultiChoiceQuestionAnswer with that option's type code and
 * content.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.MultiChoiceQuestionAnswer
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option

internal class LegacyMCPAnswerAgent(
    private val data: LegacyMCPData,
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    /**
     * Only an option answer can be correct. Any other answer kind is graded Incorrect with -1,
     * since it carries no option id.
     */
    override fun evaluate(answer: Answer): AnswerResult<*> {
        return if (answer is Answer.OptionAnswer) {
            if (data.rightOptionId == answer.optionId) {
                AnswerResult.Correct(answer.optionId)
            } else {
                AnswerResult.Incorrect(answer.optionId)
            }
        } else {
            AnswerResult.Incorrect(-1)
        }
    }

    override fun hasAnswerChain(): Boolean {
        return false
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val answerModels = mutableListOf<Any>()
        for (model in outputHelperModels) {
            // Every record yields one model with its timeout flag. A record whose answer is not an
            // option answer keeps an empty MultiChoiceQuestionAnswer.
            val pbModel = AnswerModel.create(model.answer.isTimeOut)
            val answer = MultiChoiceQuestionAnswer()
            (model.answer as? Answer.OptionAnswer)?.let { outputAnswer ->
                val optionById = data.options.first {
                    // first throws when no option has the picked id, so every option answer must
                    // come from data.options.
                    it.id == outputAnswer.optionId
                }
                // Text options send their content with type 1, pictures their resource path with
                // 3, and audio their resource path with 2. Any other type leaves the answer and
                // type unset but still records correctness.
                if (optionById.optionType == Option.OptionType.Text) {
                    answer.answerType = 1
                    answer.answer = optionById.content
                } else if (optionById.optionType == Option.OptionType.Picture) {
                    answer.answerType = 3
                    answer.answer = optionById.resourceId
                } else if (optionById.optionType == Option.OptionType.Audio) {
                    answer.answerType = 2
                    answer.answer = optionById.resourceId
                }
                answer.correct = model.isCorrect
            }
            pbModel.multiChoiceQuestion = answer
            answerModels.add(pbModel)
        }
        ExerciseLogger.debug(
            "LegacyMCPFragment",
            "prepareOutput $answerModels,outputHelperModels:$outputHelperModels"
        )
        return answerModels
    }
}

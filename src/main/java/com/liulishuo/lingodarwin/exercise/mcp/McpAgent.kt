/*
 * Grades a multiple-choice answer and turns recorded outputs into upload records. evaluate
 * compares the chosen options with data.checkedOptions as sets and returns Correct or Incorrect,
 * carrying the chosen options. createTargets maps each OutputHelperModel to an AnswerModel. Each
 * AnswerModel holds a MultiChoiceQuestionAnswer with one typed entry per chosen option and the
 * correctness flag already stored on the output.
 */
package com.liulishuo.lingodarwin.exercise.mcp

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

class McpAgent(
    private val data: McpData,
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(
    holder = holder,
    config = config
) {
    override fun evaluate(answer: Answer): AnswerResult<List<McpOption>> =
        if (answer is McpOptionAnswer) {
            // Set equality ignores order and repeats, so choosing [B, A] when checkedOptions is
            // [A, B] is correct, and so is [A, A] against [A].
            val isCorrect = data.checkedOptions.toSet() == answer.options.toSet()
            if (isCorrect) {
                AnswerResult.Correct(answer.options)
            } else {
                AnswerResult.Incorrect(answer.options)
            }
        } else {
            // Any answer that is not an McpOptionAnswer is graded Incorrect with an empty option
            // list.
            AnswerResult.Incorrect(emptyList<McpOption>())
        }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        return outputHelperModels.map {
            // Builds one AnswerModel per output, in input order, with the timeout flag taken from
            // that output's answer.
            AnswerModel.create(it.answer.isTimeOut).apply {
                multiChoiceQuestion = MultiChoiceQuestionAnswer().also { multiChoice ->
                    if (it.answer is McpOptionAnswer) {
                        multiChoice.answers = (it.answer as McpOptionAnswer).options.map { option ->
                            MultiChoiceQuestionAnswer.MultiChoiceOption().apply {
                                // Type codes: Text is 1 with content as the answer, Picture is 3
                                // with resourceId, and Audio is 2 with no answer value set.
                                val answerType = when (option.option.optionType) {
                                    Option.OptionType.Text -> {
                                        answer = option.option.content
                                        1
                                    }
                                    Option.OptionType.Picture -> {
                                        answer = option.option.resourceId
                                        3
                                    }
                                    Option.OptionType.Audio -> {
                                        2
                                    }
                                }
                                this.answerType = answerType
                            }
                        }
                        // Copies the correctness already recorded on the output; it is not
                        // recomputed from checkedOptions here.
                        multiChoice.correct = it.isCorrect
                    }
                }
            }
        }.also { result ->
            ExerciseLogger.debug("McpFragment", "prepareOutput $result,outputHelperModels:$outputHelperModels")
        }
    }

    override fun hasAnswerChain(): Boolean = false
}

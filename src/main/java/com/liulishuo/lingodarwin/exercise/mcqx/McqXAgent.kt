/*
 * Turns answers from the multiple-choice X exercise into upload models and grades them.
 * createTargets maps each output model to one AnswerModel carrying the chosen answers and the
 * correctness flag. evaluate returns Correct or Incorrect based only on the answer's own correct
 * flag.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.MultipleChoiceQuestionXAnswer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger

class McqXAgent(
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        return outputHelperModels.map { e ->
            AnswerModel.create(e.answer.isTimeOut).apply {
                this.multiChoiceQuestionX = when (val answer = e.answer) {
                    is McqXAnswer -> {
                        MultipleChoiceQuestionXAnswer(
                            answer.answers,
                            answer.correct
                        )
                    }
                    else -> {
                        // Any other answer type still yields a target, uploaded as an empty
                        // selection marked incorrect.
                        MultipleChoiceQuestionXAnswer(listOf(), false)
                    }
                }
            }
        }
    }

    override fun evaluate(answer: Answer): AnswerResult<McqXAnswer> {
        ExerciseLogger.log("McqXFragment", "onAnswered", answer)
        // Any other Answer type is graded Incorrect, with an empty, incorrect placeholder standing
        // in for the answer.
        if (answer !is McqXAnswer) {
            return AnswerResult.Incorrect(
                McqXAnswer(
                    listOf(),
                    false
                )
            )
        }
        // No comparison against a key happens here; the flag set on the answer decides the result.
        return if (answer.correct) AnswerResult.Correct(answer) else AnswerResult.Incorrect(answer)
    }
}

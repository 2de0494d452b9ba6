/*
 * Grades a multiple-choice answer against the exercise's checked options, and turns graded outputs
 * into answer models for upload. evaluate decides whether the result is Correct or Incorrect.
 * createTargets then maps each OutputHelperModel, which carries an answer and whether it was
 * correct, to an AnswerModel.
 */
package com.liulishuo.lingodarwin.exercise.mct

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.MultiChoiceTextAnswer

class MctAgent(
    private val data: MctData,
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    /**
     * The comparison goes through sets, so order and duplicates are ignored. With checked options
     * [A, B], an answer of [B, A] is Correct and an answer of [A] is Incorrect. Both results carry
     * the submitted options.
     */
    override fun evaluate(answer: Answer): AnswerResult<*> {
        return if (answer is MctOptionAnswer) {
            val selected = data.checkedOptions
            if (selected.toSet() == answer.options.toSet()) {
                AnswerResult.Correct(answer.options)
            } else {
                AnswerResult.Incorrect(answer.options)
            }
        } else {
            // Any other Answer type counts as wrong and carries an empty option list.
            AnswerResult.Incorrect<List<MctOption>>(emptyList())
        }
    }

    override fun createTargets(
        outputHelperModels: List<OutputHelperModel>
    ): List<Any> {
        val ret = outputHelperModels.map { model ->
            val answerModel = AnswerModel.create(model.answer.isTimeOut)
            // This local shadows the data property, so from here on data means the answer, not the
            // MctData.
            val data = model.answer
            // Only option answers get multiChoiceText, which holds the correctness flag and the
            // option texts. Other answers keep only the timeout flag.
            if (data is MctOptionAnswer) {
                answerModel.multiChoiceText =
                    MultiChoiceTextAnswer(model.isCorrect, data.options.map { it.text })
            }
            answerModel
        }
        ExerciseLogger.log("MctFragment", "prepareOutput $ret,outputHelperModels:$outputHelperModels")
        return ret.toMutableList<Any>()
    }

    fun isAutoNext(): Boolean = false

}

/*
 * Supplies the multiple-choice question logic to BaseOutputAgent. evaluate compares the answer's
 * option id with data.rightOptionId to give Correct or Incorrect. createTargets turns each
 * recorded answer into an AnswerModel holding the chosen option's text and whether it was correct.
 * hasAnswerChain narrows the base decision by also requiring a passage.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.MultiChoiceQuestionAnswer

class McqQuestionAgent(private val data: McqData, holder: AgentHolder, config: ActivityConfig) : BaseOutputAgent(holder, config) {

    fun hasNoDataId(): Boolean {
        // Only questionAudio is checked; all other fields of data are ignored here.
        return data.questionAudio == null
    }

    override fun hasAnswerChain(): Boolean {
        // Both conditions must hold, so a null or empty passage turns the chain off even when the
        // base allows it.
        val hasGuide = super.hasAnswerChain() && data.passage?.isNotEmpty() == true
        ExerciseLogger.log("McqFragment", "isHasGuide %s", hasGuide)
        return hasGuide
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val resultList = mutableListOf<Any>()
        for (model in outputHelperModels) {
            // One AnswerModel is added for each input model, in order, including timed-out or
            // empty answers.
            val answerModel = AnswerModel.create(model.answer.isTimeOut)
            val multiChoiceQuestionAnswer = MultiChoiceQuestionAnswer()
            val modelAnswer = model.answer
            // Only a real option choice fills the answer; any other Answer leaves the
            // MultiChoiceQuestionAnswer at its defaults.
            if (modelAnswer is Answer.OptionAnswer) {
                multiChoiceQuestionAnswer.answerType = 1
                // first throws NoSuchElementException if no option has this id, so optionId must
                // refer to an option in data.options.
                val option = data.options.first { it.id == modelAnswer.optionId }
                multiChoiceQuestionAnswer.answer = option.content
                multiChoiceQuestionAnswer.correct = model.isCorrect
            }
            answerModel.multiChoiceQuestion = multiChoiceQuestionAnswer
            resultList.add(answerModel)
        }
        ExerciseLogger.log("McqFragment", "prepareOutput $resultList,outputHelperModels:$outputHelperModels")
        return resultList
    }

    fun isInteractive(): Boolean {
        return true
    }

    override fun evaluate(answer: Answer): AnswerResult<*> {
        // An option answer is Correct only when its id equals rightOptionId; every other Answer
        // becomes Incorrect(-1), so -1 marks "no option chosen".
        val answerResult: AnswerResult<*> = if (answer is Answer.OptionAnswer) {
            if (data.rightOptionId == answer.optionId) {
                // With rightOptionId 3, an optionId of 3 gives Correct(3) and an optionId of 2
                // gives Incorrect(2).
                AnswerResult.Correct(answer.optionId)
            } else {
                AnswerResult.Incorrect(answer.optionId)
            }
        } else AnswerResult.Incorrect(-1)
        ExerciseLogger.log("McqFragment", "onAnswered: %s", answerResult)
        return answerResult
    }


}

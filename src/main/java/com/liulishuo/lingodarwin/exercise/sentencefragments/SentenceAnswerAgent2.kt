/*
 * Scores a sentence-fragments answer and turns each answered round into upload models. evaluate
 * maps the student's answer to a result that carries a Boolean. createTargets reads the output
 * helper models and attaches a SentenceFragmentsAnswer to each AnswerModel, keeping the timeout
 * flag, the correctness and the submitted sentence list.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.SentenceFragmentsAnswer

class SentenceAnswerAgent2(
    holder: AgentHolder,
    private val data: SentenceFragmentsData,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    /**
     * Only an Answer.SentenceFragmentsAnswer can score Correct, and only when its correct flag is
     * true; any other answer type becomes Incorrect(false).
     */
    override fun evaluate(answer: Answer): AnswerResult<*> {
        val result = if (answer is Answer.SentenceFragmentsAnswer) {
            if (answer.correct) AnswerResult.Correct(true)
            else AnswerResult.Incorrect(false)
        } else AnswerResult.Incorrect(false)
        ExerciseLogger.debug("SentenceFragment", "onAnswered: $answer")
        return result
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        return outputHelperModels.map {
            // Correctness comes from the helper model's isCorrect, not from the answer's own flag.
            // If the answer is another type, an empty SentenceFragmentsAnswer is still attached to
            // the model.
            val answerModel = AnswerModel.create(it.answer.isTimeOut).also { model ->

                val sentenceFragmentsAnswer =
                    com.liulishuo.lingodarwin.exercise.base.data.answerup.SentenceFragmentsAnswer()
                val answerFromStudent = it.answer
                if (answerFromStudent is Answer.SentenceFragmentsAnswer) {
                    sentenceFragmentsAnswer.correct = it.isCorrect
                    sentenceFragmentsAnswer.answers = answerFromStudent.sentenceList
                }

                model.sentenceFragments = sentenceFragmentsAnswer
            }

            answerModel
        }.also {
            ExerciseLogger.debug("SentenceFragment", "prepareOutput: $it,outputHelperModels:$outputHelperModels")
        }
    }
}

/*
 * Judges a submitted text-sequence answer and converts answer records into upload models. evaluate
 * marks an answer correct when the option indices it submits never decrease from one position to
 * the next. createTargets maps each OutputHelperModel to an AnswerModel carrying the submitted
 * texts and correctness.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.TextSequenceAnswer as TextSequenceAnswerModel

class TextSequenceOutputAgent(holder: AgentHolder, config: ActivityConfig) : BaseOutputAgent(holder, config) {

    /**
     * Any answer that is not a TextSequenceAnswer is judged Incorrect with an empty text list.
     */
    override fun evaluate(answer: Answer): AnswerResult<*> {
        return ((answer as? TextSequenceAnswer)
                ?.run {
                    val orderList = list.map { it.index }
                    val contentList = list.map { it.text }
                    // Compares each adjacent pair. For indices [0,2,1], the pair 0,2 passes and
                    // the pair 2,1 fails, so the answer is Incorrect. With one option or none, the
                    // range 0..-1 is empty, all returns true, and the answer is Correct.
                    if ((0..orderList.size - 2).all { orderList[it] <= orderList[it + 1] }) {
                        AnswerResult.Correct(contentList)
                    } else {
                        AnswerResult.Incorrect(contentList)
                    }
                }
                ?: AnswerResult.Incorrect(emptyList<String>()))
                .also {
                    ExerciseLogger.d("TextSequenceFragment", "onAnswered: %s", it)
                }
    }

    /**
     * Returns one AnswerModel per input, in the same order.
     */
    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val list = outputHelperModels.map {
            val mcqAnswer = TextSequenceAnswerModel()
            // For answers of any other type, the sequence model keeps its defaults, and only the
            // timeout flag comes from the answer.
            if (it.answer is TextSequenceAnswer) {
                mcqAnswer.correct = it.isCorrect
                mcqAnswer.answers = (it.answer as TextSequenceAnswer).list.map { it.text }
            }
            val answerModel = AnswerModel.create(it.answer.isTimeOut)
            answerModel.textSequence = mcqAnswer
            answerModel
        }
        ExerciseLogger.d("TextSequenceFragment", "prepareOutput: $list,outputHelperModels:$outputHelperModels")
        return list
    }
}

/*
 * Converts fill-in answers into upload models and grades them against the standard words from
 * FillFactory.getAnswerWords(fillData). createTargets maps each OutputHelperModel to an
 * AnswerModel carrying a ClickAndDragAnswer with word-by-word details. evaluate compares the same
 * lists position by position and returns the mismatched indexes inside an AnswerResult.
 */
package com.liulishuo.lingodarwin.exercise.fill

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.ClickAndDragAnswer

@VisibleForTesting
class FillAgent(
    holder: AgentHolder,
    private val fillData: FillData,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    /**
     * Answers that are not StringListAnswer still produce an AnswerModel, but with a
     * ClickAndDragAnswer whose correct and answers are left at their defaults.
     */
    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        return outputHelperModels
            .map { model ->
                AnswerModel.create(model.answer.isTimeOut).apply {
                    clickAndDrag = ClickAndDragAnswer().also { answer ->
                        val tmp = model.answer
                        if (tmp is Answer.StringListAnswer) {
                            answer.correct = model.isCorrect
                            answer.answers = buildAnswerDetails(tmp)
                        }
                    }
                }
            }
            .also { ExerciseLogger.debug("FillFragment", "prepareOutput:$it,outputHelperModels:$outputHelperModels") }
    }

    /**
     * Marks each submitted word against the standard word at the same index; standards must have
     * at least as many entries as the submitted list. For example, standards [a, b] and answers
     * [a, c] give details (a, true) and (c, false).
     */
    private fun buildAnswerDetails(answer: Answer.StringListAnswer): ArrayList<AnswerDetail> {
        val standards = FillFactory.getAnswerWords(fillData)
        val answers = answer.stringList

        val details: ArrayList<AnswerDetail> = ArrayList()
        repeat(answers.size) { index ->
            details.add(
                AnswerDetail().apply {
                    text = answers[index]
                    correct = answers[index] == standards[index]
                }
            )
        }
        return details
    }

    /**
     * Any answer type other than StringListAnswer is graded Incorrect with an empty index list.
     */
    override fun evaluate(answer: Answer): AnswerResult<*> {
        val incorrectIndexes = arrayListOf<Int>()
        val result = if (answer is Answer.StringListAnswer) {
            val goldAnswers = FillFactory.getAnswerWords(fillData)
            // Walks only the submitted words, indexing goldAnswers at the same position;
            // TextUtils.equals treats two nulls as equal.
            repeat(answer.stringList.size) { index ->
                if (!TextUtils.equals(goldAnswers[index], answer.stringList[index])) {
                    incorrectIndexes.add(index)
                }
            }
            // Matching words are not enough: the lengths must match too. With gold [a, b, c] and
            // answer [a, b], no index is recorded, but the result is still Incorrect.
            if (incorrectIndexes.isEmpty() && goldAnswers.size == answer.stringList.size) {
                AnswerResult.Correct(incorrectIndexes)
            } else {
                AnswerResult.Incorrect(incorrectIndexes)
            }
        } else {
            AnswerResult.Incorrect(incorrectIndexes)
        }
        ExerciseLogger.debug("FillFragment", "onAnswered:$result")
        return result
    }
}

/*
 * Grades and reports cloze answers against the expected strings in clozeData.answer. evaluate
 * compares a string-list answer blank by blank and collects the indices that differ. It still
 * passes when only a small share of the blanks are wrong. Any answer that is not a string list
 * counts as wrong on every blank. createTargets turns each recorded attempt into an AnswerModel
 * and attaches per-blank detail only for string-list answers.
 */
package com.liulishuo.lingodarwin.exercise.cloze

import android.text.TextUtils
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.ClozeAnswer
import kotlin.math.floor

internal class ClozeOutputAgent(private val clozeData: ClozeData, holder: AgentHolder, config: ActivityConfig) : BaseOutputAgent(holder, config) {

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val targets = outputHelperModels.map {
            // A model is built for every entry with its timeout flag, so answers that are not
            // string lists still produce an entry, just without cloze detail.
            val answerModel = AnswerModel.create(it.answer.isTimeOut)
            if (it.answer is Answer.StringListAnswer) {
                val clozeAnswer = ClozeAnswer().apply {
                    correct = it.isCorrect
                    answers = toAnswerDetails(it.answer as Answer.StringListAnswer)
                }
                answerModel.cloze = clozeAnswer
                answerModel.isTimeout = it.answer.isTimeOut
            }
            answerModel
        }
        ExerciseLogger.debug("ClozeFragment", "prepareOutput:$targets,outputHelperModels:$outputHelperModels")
        return targets
    }

    /**
     * The loop walks the submitted strings, so there is one detail per submitted blank. The
     * submission must not be longer than clozeData.answer, or answers[it] throws.
     */
    private fun toAnswerDetails(stringAnswer: Answer.StringListAnswer): ArrayList<AnswerDetail> {
        val answers = clozeData.answer
        val stringList = stringAnswer.stringList
        val answerDetails = arrayListOf<AnswerDetail>()

        stringList.indices.forEach {
            val detail = AnswerDetail()
            detail.text = stringList[it]
            // TextUtils.equals also counts two nulls as equal.
            detail.correct = TextUtils.equals(stringList[it], answers[it])
            answerDetails.add(detail)
        }
        return answerDetails
    }

    override fun evaluate(answer: Answer): AnswerResult<*> {
        val incorrectIndices = mutableListOf<Int>()
        val answerResult: AnswerResult<List<Int>>
        if (answer is Answer.StringListAnswer) {
            // The loop walks the expected answers, so the submission needs at least that many
            // strings, and any extra submitted strings are ignored.
            clozeData.answer.indices.forEach {
                if (!TextUtils.equals(clozeData.answer[it], answer.stringList[it])) {
                    incorrectIndices.add(it)
                }
            }
            // Still counted as correct when at most a quarter of the blanks (rounded down) are wrong
            answerResult = if (incorrectIndices.size <= floor(clozeData.answer.size * 0.25)) {
                // With 8 blanks, floor(8 * 0.25) = 2, so two wrong blanks still give Correct. With
                // 3 blanks the limit is 0, so any mistake gives Incorrect. Both results carry the
                // wrong indices.
                AnswerResult.Correct(incorrectIndices)
            } else {
                AnswerResult.Incorrect(incorrectIndices)
            }
        } else {
            // An answer of any other type marks every blank wrong; for example, with four blanks
            // the indices are 0, 1, 2 and 3.
            incorrectIndices.addAll(clozeData.answer.indices)
            answerResult = AnswerResult.Incorrect(incorrectIndices)
        }
        ExerciseLogger.debug("ClozeFragment", "onAnswered:$answerResult")
        return answerResult
    }
}

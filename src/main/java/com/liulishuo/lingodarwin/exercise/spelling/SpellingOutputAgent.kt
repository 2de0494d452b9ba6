/*
 * Grades a spelling answer and turns recorded answers into upload models. evaluate casts to
 * VacanciesAnswer and scores only the checked stems, the blanks, ignoring label stems.
 * createTargets maps each recorded output to an AnswerModel that carries the timeout flag and a
 * SpellingAnswer with the input and correctness of each blank.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.SpellingAnswer
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer
import com.liulishuo.lingodarwin.exercise.dicatation.correct
import com.liulishuo.lingodarwin.exercise.dicatation.VacanciesAnswer

class SpellingOutputAgent(
    holder: AgentHolder,
    config: ActivityConfig
) : BaseOutputAgent(holder, config) {

    /**
     * The cast throws ClassCastException for any Answer that is not a VacanciesAnswer.
     */
    override fun evaluate(answer: Answer): AnswerResult<VacanciesAnswer> =
        evaluateVacancies(answer as VacanciesAnswer)

    private fun evaluateVacancies(answer: VacanciesAnswer): AnswerResult<VacanciesAnswer> {
        val correctNum =
            answer.sentenceFillAnswer.stems.filterIsInstance(SentenceFillAnswer.Stem.CheckedStem::class.java)
                .count { it.correct() }
        // Worked example: 2 of 3 blanks correct gives 2f/3, which equals 0.6666667f and passes,
        // while 1 of 2 gives 0.5 and fails. With no checked stems the division is 0f/0, which is
        // NaN, so the comparison is false and the result is Incorrect.
        val totalNum = answer.sentenceFillAnswer.stems.filterIsInstance(
            SentenceFillAnswer.Stem.CheckedStem::class.java).count()
        // at least two thirds of the blanks have to be filled correctly
        return if (correctNum.toFloat() / totalNum >= 0.6666667f) {
            return AnswerResult.Correct(answer)
        } else {
            return AnswerResult.Incorrect(answer)
        }
    }

    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> = outputHelperModels.map {
        // The timeout flag is taken from each recorded answer before the spelling details are
        // filled in.
        val answerModel = AnswerModel.create(it.answer.isTimeOut)
        answerModel.spelling = SpellingAnswer().apply {
            (it.answer as? VacanciesAnswer)?.run {
                answers = sentenceFillAnswer.stems.filterIsInstance(
                    SentenceFillAnswer.Stem.CheckedStem::class.java)
                    .map { checkedStem ->
                        AnswerDetail(checkedStem.input, checkedStem.correct())
                    }
                correct = it.isCorrect
            }
        }
        answerModel
    }.apply {
        ExerciseLogger.debug("SpellingFragment", "prepareOutput: $this,outputHelperModels:$outputHelperModels")
    }
}

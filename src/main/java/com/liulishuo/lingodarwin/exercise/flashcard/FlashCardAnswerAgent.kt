/*
 * Turns flash card answers into upload models and grades each answer. Answers that are not match
 * answers, such as the empty answer from a forced submit, are graded incorrect and recorded with
 * the same option code as a wrong match.
 */
package com.liulishuo.lingodarwin.exercise.flashcard

import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseOutputAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.VocabularyFlashCardAnswer
import com.liulishuo.lingodarwin.exercise.match.MatchResult

internal class FlashCardAnswerAgent(holder: AgentHolder, config: ActivityConfig) :
    BaseOutputAgent(holder, config) {

    /**
     * One AnswerModel is built per output entry, carrying its timeout flag and a
     * VocabularyFlashCardAnswer.
     */
    override fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any> {
        val list = outputHelperModels.map {
            val answerModel = AnswerModel.create(it.answer.isTimeOut)
            val vocabularyFlashCardAnswer = VocabularyFlashCardAnswer()
            if (it.answer is Answer.MatchAnswer) {
                vocabularyFlashCardAnswer.correct = false
                // The option code carries the outcome: 1 for a correct match answer, 2 for an
                // incorrect one.
                vocabularyFlashCardAnswer.option = if (it.isCorrect) 1 else 2
            } else {
                // Non-match answers are recorded as option 2, the same code as an incorrect match.
                vocabularyFlashCardAnswer.correct = false
                vocabularyFlashCardAnswer.option = 2
            }
            answerModel.vocabularyFlashCard = vocabularyFlashCardAnswer
            answerModel as Any
        }.toMutableList()
        ExerciseLogger.debug("VocabularyFlashCardFragment", "prepareOutput $list,outputHelperModels:$outputHelperModels")
        return list
    }

    /**
     * Example: MatchAnswer(true) gives Correct(true) and MatchAnswer(false) gives
     * Incorrect(false).
     */
    override fun evaluate(answer: Answer): AnswerResult<*> {
        val answerResult = if (answer is Answer.MatchAnswer) {
            if (answer.matchAnswer) {
                AnswerResult.Correct(answer.matchAnswer)
            } else {
                AnswerResult.Incorrect(answer.matchAnswer)
            }
        } else {
            // Any other answer type, such as Answer.Empty, is graded Incorrect with a negative
            // match result.
            AnswerResult.Incorrect(MatchResult.Negative())
        }
        ExerciseLogger.debug("VocabularyFlashCardFragment", "onAnswered: %s", answerResult)
        return answerResult
    }
}

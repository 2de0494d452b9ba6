package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer

/**
 * The fill answer is private, so it is read through getSentenceFillAnswer.
 */
data class VacanciesAnswer(private val sentenceFillAnswer: SentenceFillAnswer) : Answer.AnswerBase() {
    fun getSentenceFillAnswer(): SentenceFillAnswer = sentenceFillAnswer
}

/*
 * Wraps a sentence-fill result so that dictation can submit it as an Answer.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.entity.SentenceFillAnswer

data class VacanciesAnswer(val sentenceFillAnswer: SentenceFillAnswer) : Answer.AnswerBase()

/*
 * Records an answer: its details list, whether it was correct, and a timeout flag also handed to
 * the base answer class.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import java.io.Serializable

data class McqXAnswer(val answers: List<AnswerDetail>, val correct: Boolean, val timeout: Boolean = false) : Answer.AnswerBase(timeout), Serializable

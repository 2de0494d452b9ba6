/*
 * Holds the chosen word strings as an answer, compared by value.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.answer.Answer.AnswerBase

data class WordStemAnswer(val words: List<String>) : AnswerBase()

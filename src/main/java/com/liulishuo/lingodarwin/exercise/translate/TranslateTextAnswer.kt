/*
 * Holds the raw typed translation until it is sent for scoring.
 */
package com.liulishuo.lingodarwin.exercise.translate

import com.liulishuo.lingodarwin.cccore.answer.Answer.AnswerBase

class TranslateTextAnswer(val answer: String) : AnswerBase()

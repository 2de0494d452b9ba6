/*
 * Wraps the learner's ordered option list as a submittable answer.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import com.liulishuo.lingodarwin.cccore.answer.Answer

data class TextSequenceAnswer(val list: List<TextSequenceOption>) : Answer.AnswerBase()

/*
 * Immutable serializable answer: a list of AnswerDetail entries and a correctness flag.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import java.io.Serializable

data class MultipleChoiceQuestionXAnswer(val answers: List<AnswerDetail>,
                                         val correct: Boolean) : Serializable

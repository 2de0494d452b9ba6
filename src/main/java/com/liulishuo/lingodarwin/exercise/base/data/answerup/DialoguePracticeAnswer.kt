/*
 * Serializable answer holding a nullable list of per-stem answers; correct defaults to false.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import java.io.Serializable

data class DialoguePracticeAnswer(var answer: List<DialoguePracticeStemAnswer>? = null,
                                  var correct: Boolean = false): Serializable

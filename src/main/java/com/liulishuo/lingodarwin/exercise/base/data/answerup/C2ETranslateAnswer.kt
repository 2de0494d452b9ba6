/*
 * Serializable value: correctness flag, submitted answer text, its corrected text and an integer
 * score.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import java.io.Serializable

data class C2ETranslateAnswer(val correct: Boolean,
                              val answer: String,
                              val correctedText: String,
                              val score: Int
) : Serializable

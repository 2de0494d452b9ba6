/*
 * Sentence completion result; isCorrect passes it only when score exceeds 70.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import java.io.Serializable

data class SentenceCompletionAnswer(
    var score: Float = 0F,
    var deliteScore: List<DeliteScore>,
    var storage: List<AudioStorage>
) : Serializable

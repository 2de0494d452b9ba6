/*
 * Speaking QA result; the default score 0 fails isCorrect, which needs above 70.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import java.io.Serializable

data class SpeakingQAAnswer(
    var score: Float = 0F,
    var deliteScore: List<DeliteScore>,
    var storage: List<AudioStorage>
) : Serializable

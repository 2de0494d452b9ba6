/*
 * Serializable holder for per-span pronunciation scores, where isCorrect defaults to null when not
 * supplied.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import java.io.Serializable

data class BellPhonemeProScoreResponse(
    val scores: List<Score>
) : Serializable {

    data class Score(
        val startPosition: Int,
        val endPosition: Int,
        val score: Int,
        val isCorrect: Boolean? = null
    ) : Serializable
}

/*
 * Reports whether a sentence was mispronounced, with optional IPA text and optional scores for
 * spans between start and end positions.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

data class SentencePronounScore(
    val haveMisPronoun: Boolean,
    val misPronounIpa: String?,
    val scores: List<Score>?
) : Serializable {
    data class Score(
        val startPosition: Int,
        val endPosition: Int,
        val score: Int,
        val isCorrect: Boolean? = null
    ) : Serializable
}

/*
 * Records whether the user's stress position matched the canonical one, along with a start-to-end
 * span for each syllable.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

data class SyllableStressScore(
        val isCorrect: Boolean,
        val canonicalStressPosition: Int,
        val userReadStressPosition: Int,
        val syllablePositions: List<Position>
) : Serializable {
    data class Position(
            val startPosition: Int,
            val endPosition: Int
    ) : Serializable
}

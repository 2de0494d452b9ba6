/*
 * Holds a result as a list of spans between two positions, each marked correct or not.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * 连读练习
 */
data class ConsecutiveLinkingsScore(
    val linkings: List<Linking>
) : Serializable {
    data class Linking(val startPosition: Int = 0, val endPosition: Int = 0, val isCorrect: Boolean = false) : Serializable
}

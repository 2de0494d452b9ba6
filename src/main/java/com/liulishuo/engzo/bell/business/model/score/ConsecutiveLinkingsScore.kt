package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * 连读练习
 */
data class ConsecutiveLinkingsScore(
    val linkings: List<Linking>
) : Serializable {
    /**
     * The end field is named endPoint, so it reads the key endPoint, not endPosition.
     */
    data class Linking(val startPosition: Int = 0, val endPoint: Int = 0, val isCorrect: Boolean = false) : Serializable
}

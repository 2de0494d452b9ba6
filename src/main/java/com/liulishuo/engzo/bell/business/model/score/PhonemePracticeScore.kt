package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * <发音练习>
 *
 */
data class PhonemePracticeScore(
    val score: Int,
    val isCorrect: Boolean? = null
) : Serializable

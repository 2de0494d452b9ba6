package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * 辅音发音练习
 *
 */
data class ConsonantPracticeScore(
    val score: Int,
    val isCorrect: Boolean? = null
) : Serializable

package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * 语调打标（单声部）
 *
 */
data class IntonationInGroupScore(
    val isCorrect: Boolean
) : Serializable

package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * <爆破音失去>
 */
data class LossOfPlosionScore(
    val isCorrect: Boolean
) : Serializable

package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * Linking练习
 * <辅音-元音>
 */
data class LinkingCVScore(
    val isCorrect: Boolean
) : Serializable

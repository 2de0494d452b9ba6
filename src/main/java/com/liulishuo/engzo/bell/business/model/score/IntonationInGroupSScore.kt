package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * 语调打标（多处）
 *
 */
data class IntonationInGroupSScore(
    val intonations: List<IntonationInGroupSScoreSlice>
) : Serializable

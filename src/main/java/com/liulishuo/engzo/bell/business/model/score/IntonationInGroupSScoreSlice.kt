/*
 * Marks one span between start and end positions as correct or not.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

data class IntonationInGroupSScoreSlice(
    val startPosition: Int,
    val endPosition: Int,
    val isCorrect: Boolean
) : Serializable

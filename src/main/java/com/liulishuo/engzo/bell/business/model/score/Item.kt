/*
 * Holds one span's positions, its correctness flag and an integer activity type.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

data class Item(
    val startPosition: Int,
    val endPosition: Int,
    val isCorrect: Boolean,
    val activityType: Int
) : Serializable

/*
 * Holds quiz progress as a current and target count, a timestamp string, and a nullable, mutable
 * Treasure list.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class StageQuizProgress(val currentCount: Int,
                             val targetCount: Int,
                             val lastQuizTimestampUsec: String,
                             val treasures: MutableList<Treasure>?): Serializable

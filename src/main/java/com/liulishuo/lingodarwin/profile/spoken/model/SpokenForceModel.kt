/*
 * Immutable data class carrying seven speaking statistics (counts, day totals, scores and a
 * percentile), typed as DWRetrofitable.
 */
package com.liulishuo.lingodarwin.profile.spoken.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SpokenForceModel(
    val quizCount: Int,
    val avgScore: Float,
    val recordDuration: Int,
    val consecutiveDays: Int,
    val speakingForce: Int,
    val totalDays: Int,
    val percentile: Float
) : DWRetrofitable

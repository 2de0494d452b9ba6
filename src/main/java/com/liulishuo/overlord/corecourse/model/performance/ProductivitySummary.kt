/*
 * Mutable, Serializable summary that combines a StudyQuality and a UserGoal with today's study
 * seconds, growth, skill progress and coins.
 */
package com.liulishuo.overlord.corecourse.model.performance

import java.io.Serializable

data class ProductivitySummary(
        var studyQuality: StudyQuality,
        var studyTimeTodaySec: Int,
        var growthToday: Int,
        var skillProgress: Float,
        var totalCoins: Int,
        var userGoal: UserGoal
) : Serializable

/*
 * Holds a user's study and check-in status as mutable properties, with goal settings and per-day
 * records nested as their own types; every outer property has a default, so an empty instance can
 * be built.
 */
package com.liulishuo.lingodarwin.checkin.api

import java.io.Serializable

data class StudyStatus(
    var userGoal: UserGoal = UserGoal(),
    var goalAchievedToday: Boolean = false,
    var goalAchievedThisWeek: Boolean = false,
    var goalAchievedLastWeek: Boolean = false,
    var achievedDaysThisWeek: List<Int> = listOf(),
    var studyTimeToday: Int = 0,
    var rewardedThisWeek: Boolean = false,
    var rewardedToday: Boolean = false,
    var accuracy: Float = 0f,
    var achievedDataThisWeek: List<AchievedData> = listOf(),
    var checkinDataLastWeek: List<AchievedData> = listOf(),
    var coinsForCoverDailyCheckin: Int = 0,
    var coinAmount: Int = 0,
    var studyTimeRank: Int = 0,
    var studyTimeRankYesterday: Int = 0
) : Serializable {
    /**
     * Must stay Serializable, since serializing StudyStatus also writes this nested value.
     */
    data class UserGoal(
        var studyTime: Int = 0,
        var studyDayPerWeek: Int = 0,
        var dayBeginAtHour: Int = 0
    ) : Serializable

    /**
     * Unlike the other two types, this one has no defaults, so every property must be given; only
     * checkedType may be null.
     */
    data class AchievedData(
        var date: Long,
        var checked: Boolean,
        var checkedType: Int?,
        var canCover: Boolean,
        var dayInWeek: Int
    ) : Serializable
}

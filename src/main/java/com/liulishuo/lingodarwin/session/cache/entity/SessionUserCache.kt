/*
 * Room row caching a session's user progress, keyed by sessionId together with performanceId.
 * List-valued state is kept as JSON strings in counters, blackList and collectedActivityIds.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.Ignore

@Entity(
    primaryKeys = [
        "sessionId", "performanceId"
    ],
    tableName = "sessionUserCache"
)
data class SessionUserCache(
    val sessionId: String = "",
    val nextActivityIndex: Int = -1,
    val lifeCount: Int = 0,
    val nextActivityLeftRetryTimes: Int = -1,
    val originalCount: Int = 0,
    val recordRewardCount: Int = 0,
    val timeRewardCount: Int = 0,
    val streakRewardCount: Int = 0,
    val streakTimes: Int = 0,
    val counters: String = "",
    val blackList: String = "",
    val isFirstAnswer: Boolean = true,
    val performanceId: Long = 1,
    val collectedActivityIds: String = ""
) {
    /**
     * Room skips this constructor. It sets the first nine fields and leaves the rest at their
     * declared defaults.
     */
    @Ignore
    constructor() : this("", -1, 0, -1, 0, 0, 0, 0, 0)
}

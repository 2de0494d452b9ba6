/*
 * Holds mutable, Serializable coin counters that all default to zero.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import java.io.Serializable

data class CoinUserData(
    var originalCount: Int = 0,
    var recordRewardCount: Int = 0,
    var timeRewardCount: Int = 0,
    var streakRewardCount: Int = 0,
    var streakTimes: Int = 0
) : Serializable {
    /**
     * Sums the four coin counts; streakTimes is left out of the total.
     */
    fun totalCoinCount(): Int {
        return originalCount + streakRewardCount + timeRewardCount + recordRewardCount
    }
}

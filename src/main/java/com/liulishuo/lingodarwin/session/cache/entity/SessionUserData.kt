/*
 * Serializable holder of one session's progress: session id, next activity index and its remaining
 * retries, coin data, and optional per-activity counters, flags and id lists.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import java.io.Serializable

data class SessionUserData(
    var sessionId: String,
    var nextActivityIndex: Int,
    var coinUserData: CoinUserData,
    var nextActivityLeftRetryTimes: Int = -1,
    var counters: MutableList<Int>? = null,
    var blackList: MutableList<Boolean>? = null,
    var isFirstAnswer: Boolean = true,
    var collectedActivityIds: List<String>? = null,
    var preparedActivityIds: List<String>? = null
) : Serializable

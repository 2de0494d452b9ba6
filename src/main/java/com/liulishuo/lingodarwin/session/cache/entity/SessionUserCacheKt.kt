/*
 * Converts between the in-memory SessionUserData and its SessionUserCache row in both directions.
 * Coin fields are flattened into columns on the way in and rebuilt into a CoinUserData on the way
 * out. The three lists are written to strings through JsonUtil and read back through GsonHelper
 * with TypeTokens.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.scorer.util.JsonUtil

/**
 * lifeCount is always written as 0 here, and toSessionUserData does not read it back.
 */
fun SessionUserData.toSessionUserCache(performanceId: Long): SessionUserCache {
    return SessionUserCache(
        sessionId = sessionId,
        nextActivityIndex = nextActivityIndex,
        lifeCount = 0,
        nextActivityLeftRetryTimes = nextActivityLeftRetryTimes,
        originalCount = coinUserData.originalCount,
        recordRewardCount = coinUserData.recordRewardCount,
        timeRewardCount = coinUserData.timeRewardCount,
        streakRewardCount = coinUserData.streakRewardCount,
        streakTimes = coinUserData.streakTimes,
        counters = convertCounterJsonString(),
        blackList = convertBlackListJsonString(),
        isFirstAnswer = isFirstAnswer,
        performanceId = performanceId,
        collectedActivityIds = convertActivityReviewJsonString()
    )
}

fun SessionUserCache.toSessionUserData(): SessionUserData {
    return SessionUserData(
        sessionId = sessionId,
        nextActivityIndex = nextActivityIndex,
        coinUserData = CoinUserData(
            originalCount = originalCount,
            recordRewardCount = recordRewardCount,
            timeRewardCount = timeRewardCount,
            streakRewardCount = streakRewardCount,
            streakTimes = streakTimes
        ),
        nextActivityLeftRetryTimes = nextActivityLeftRetryTimes,
        counters = getCounterList(),
        blackList = getBlackList(),
        isFirstAnswer = isFirstAnswer,
        collectedActivityIds = getActivityReviewList()
    )
}

fun SessionUserCache.getCounterList(): MutableList<Int>? {
    // The anonymous TypeToken subclass keeps the List<Int> element type that erasure would
    // otherwise drop.
    val type = object : TypeToken<List<Int>>() {
    }.type
    // A null parse result yields null rather than an empty list; otherwise a mutable copy is
    // returned.
    return GsonHelper.fromJson<List<Int>>(this.counters, type)?.toMutableList()
}

fun SessionUserCache.getBlackList(): MutableList<Boolean>? {
    val type = object : TypeToken<List<Boolean>>() {
    }.type
    return GsonHelper.fromJson<List<Boolean>>(blackList, type)?.toMutableList()
}

fun SessionUserCache.getActivityReviewList(): List<String>? {
    val type = object : TypeToken<List<String>>() {
    }.type
    // Declared as List but built as a MutableList, like the other two readers.
    return GsonHelper
        .fromJson<List<String>>(collectedActivityIds, type)
        ?.toMutableList()
}

/**
 * Counterpart of getCounterList. The same pairing holds for the black list and the review ids
 * below.
 */
fun SessionUserData.convertCounterJsonString(): String {
    return JsonUtil.toJson(counters)
}

fun SessionUserData.convertBlackListJsonString(): String {
    return JsonUtil.toJson(blackList)
}

fun SessionUserData.convertActivityReviewJsonString(): String {
    return JsonUtil.toJson(collectedActivityIds)
}

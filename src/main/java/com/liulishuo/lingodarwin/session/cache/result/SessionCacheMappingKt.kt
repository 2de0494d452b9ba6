/*
 * Converts between the network session content model and its cached Room form, in both directions.
 * Reading flattens SessionApiCacheWithIntros into NCCSessionContent. Writing builds a
 * SessionApiCache tagged with the caller's performanceId, plus intro entities that carry
 * milestoneId, sessionId and performanceId.
 */
package com.liulishuo.lingodarwin.session.cache.result

import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.cache.entity.ActivityIntroduce
import com.liulishuo.lingodarwin.session.cache.entity.toActivityIntro
import com.liulishuo.lingodarwin.session.cache.entity.toActivityIntroduce
import com.liulishuo.lingodarwin.session.cache.entity.SessionApiCache

fun SessionApiCacheWithIntros.toNCCSessionContent(): NCCSessionContent {
    return NCCSessionContent().apply {
        milestoneId = sessionApiCache.milestoneId
        key = sessionApiCache.key
        sessionId = sessionApiCache.sessionId
        kind = sessionApiCache.kind
        sessionType = sessionApiCache.sessionType
        audiosDurationSec = sessionApiCache.audiosDurationSec
        sessionTimestampUsec = sessionApiCache.sessionTimestampUsec
        sessionDurationSec = sessionApiCache.sessionDurationSec
        pbString = sessionApiCache.pbString
        createdAt = sessionApiCache.createdAt
        updatedAt = sessionApiCache.updatedAt
        // A null relation list stays null here rather than becoming empty.
        activityIntro = activityIntros?.map(ActivityIntroduce::toActivityIntro)
        explanationType = sessionApiCache.explanationType
        sessionModule = sessionApiCache.sessionModule
        // The cache stores this flag as an integer, and any nonzero value reads as true: 1 becomes
        // true and 0 becomes false.
        isZeroBasicContent = sessionApiCache.isZeroBasicContent != 0
        expiresInSec = sessionApiCache.expiresInSec
        srChunkingPbString = sessionApiCache.srChunkingPbString
        coinAmounts = sessionApiCache.coinAmounts
    }
}

/**
 * The performanceId comes from the caller rather than from the content, so the same session can be
 * cached once per performance.
 */
fun NCCSessionContent.toSessionApiCacheWithIntro(performanceId: Long): SessionApiCacheWithIntros {
    return SessionApiCacheWithIntros().apply {
        sessionApiCache = SessionApiCache().also {
            it.milestoneId = milestoneId
            it.key = key
            it.sessionId = sessionId
            it.kind = kind
            it.sessionType = sessionType
            it.audiosDurationSec = audiosDurationSec
            it.sessionTimestampUsec = sessionTimestampUsec
            it.sessionDurationSec = sessionDurationSec
            it.pbString = pbString
            it.createdAt = createdAt
            it.updatedAt = updatedAt
            // life is always written as 0 and is not taken from the content.
            it.life = 0
            it.explanationType = explanationType
            it.sessionModule = sessionModule
            // Stores the boolean as 1 or 0, the inverse of the read mapping in
            // toNCCSessionContent.
            it.isZeroBasicContent = if (isZeroBasicContent) 1 else 0
            it.expiresInSec = expiresInSec
            it.performanceId = performanceId
            it.srChunkingPbString = srChunkingPbString
            it.coinAmounts = coinAmounts
        }
        // Each intro receives the session's milestoneId and sessionId along with the caller's
        // performanceId. A null intro list becomes an empty list, so activityIntros is never null
        // on this path.
        activityIntros = activityIntro?.map {
            it.toActivityIntroduce(milestoneId, sessionId, performanceId)
        }.orEmpty()
    }
}

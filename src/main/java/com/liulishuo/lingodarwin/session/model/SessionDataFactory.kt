/*
 * Turns a session content payload into a SessionData. The Base64 protobuf is decoded and its
 * activities are mapped and filtered. The steps that follow run in a fixed order over one shared
 * list: user data is chosen, chunking is attached, activities are prepared, coins are assigned,
 * and retry state is restored from that user data. Bad input or an empty activity list throws
 * instead of giving a partial result.
 */
package com.liulishuo.lingodarwin.session.model

import android.util.Base64
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.GetSessionPBResponse
import com.liulishuo.lingodarwin.exercise.base.data.proto.SRChunking
import com.liulishuo.lingodarwin.session.activity.SessionData
import com.liulishuo.lingodarwin.session.activity.attachChunking
import com.liulishuo.lingodarwin.session.activity.prepareActivities
import com.liulishuo.lingodarwin.session.activity.restoreRetryState
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.cache.entity.CoinUserData
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserData
import com.liulishuo.lingodarwin.session.util.ActivityCoinRule
import com.liulishuo.lingodarwin.session.util.ActivityDataConverter

object SessionDataFactory {

    @JvmStatic
    fun createSessionData(
        content: NCCSessionContent,
        activityIds: List<String>?,
        userDataProvider: ((NCCSessionContent) -> SessionUserData)?,
        translationResponse: TranslationResponse? = null,
        activityFilter: (ActivityData) -> Boolean = { true }
    ): SessionData {
        // A malformed Base64 string makes decode throw; the chunking payload is optional, so
        // chunkingPbResponse stays null without it.
        val pbResponse = GetSessionPBResponse.ADAPTER.decode(Base64.decode(content.pbString, Base64.DEFAULT))
        val chunkingPbResponse = content.srChunkingPbString?.let {
            SRChunking.ADAPTER.decode(Base64.decode(it, Base64.DEFAULT))
        }

        val activitiesData = arrayListOf<SessionActivityData>()
        // Activities the converter maps to null are dropped before activityFilter runs, and the
        // default filter keeps the rest.
        val sessionActivitiesData = buildList<SessionActivityData> {
            pbResponse.activities.forEach { activityData ->
                ActivityDataConverter.mapToSessionActivityData(activityData)?.also { add(it) }
            }
        }
            .filter(activityFilter)
        activitiesData.addAll(sessionActivitiesData)

        // error throws IllegalStateException, so a session whose activities were all dropped fails
        // here.
        if (activitiesData.isEmpty()) error("activities of session(${content.sessionId}) is empty.")

        // A null id list keeps every activity
        val preparedActivityIds = activitiesData
            .filter { activityIds?.contains(it.activityId) ?: true }
            .map { it.activityId }

        // A provider's result is used as is; otherwise, for activities a, b, c and ids [b, x], the
        // built data records [b].
        val sessionUserData = userDataProvider?.invoke(content) ?: buildUserData(content, pbResponse, preparedActivityIds)

        attachChunking(chunkingPbResponse, activitiesData)
        prepareActivities(content, activitiesData)

        ActivityCoinRule.assignCoinCounts(activitiesData)

        restoreRetryState(activitiesData, sessionUserData)

        // A repeated activity id keeps the later intro, and a missing intro list leaves the map
        // null.
        val sessionIntros = content.activityIntro?.associateTo(HashMap()) { it.activityId to it }
        return SessionData(
            content.key,
            content.sessionId,
            content.milestoneId,
            content.sessionType,
            content.kind,
            content.sessionTimestampUsec,
            activitiesData,
            sessionUserData,
            sessionIntros,
            content.explanationType,
            content.sessionModule,
            content.isZeroBasicContent,
            pbResponse.rules,
            content.expiresInSec,
            translationResponse = translationResponse,
            coinAmounts = content.coinAmounts
        )
    }

    /**
     * toMutableList copies the counters and black list, so later edits leave the decoded response
     * untouched; missing rules give null lists.
     */
    private fun buildUserData(content: NCCSessionContent, response: GetSessionPBResponse, activityIds: List<String>): SessionUserData {
        return SessionUserData(
            content.sessionId,
            0,
            CoinUserData(),
            counters = response.rules?.counter?.toMutableList(),
            blackList = response.rules?.black_list?.toMutableList(),
            preparedActivityIds = activityIds
        )
    }
}

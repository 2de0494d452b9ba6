/*
 * Room result that pairs a SessionApiCache row with the ActivityIntroduce rows sharing its
 * sessionId. The match uses sessionId alone, not performanceId.
 */
package com.liulishuo.lingodarwin.session.cache.result

import androidx.room.Embedded
import androidx.room.Relation
import com.liulishuo.lingodarwin.session.cache.entity.ActivityIntroduce
import com.liulishuo.lingodarwin.session.cache.entity.SessionApiCache

class SessionApiCacheWithIntros {
    @Embedded
    lateinit var sessionApiCache: SessionApiCache
    @Relation(
        entity = ActivityIntroduce::class,
        parentColumn = "sessionId",
        entityColumn = "sessionId"
    )
    var activityIntros: List<ActivityIntroduce>? = null
}

/*
 * Room entity that caches a session's API data. It is keyed by the pair of sessionId and
 * performanceId, so one session can hold a separate row for each performance. The sessionId index
 * serves lookups by session alone.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import java.io.Serializable

@Entity(tableName = "sessionApiCache", primaryKeys = ["sessionId", "performanceId"], indices = [Index(value = ["sessionId"])])
data class SessionApiCache(
    var milestoneId: String = "",
    var key: String = "",
    var sessionId: String = "",
    var kind: Int = 0,
    var sessionType: Int = 0,
    var audiosDurationSec: Int = 0,
    var sessionTimestampUsec: Long = 0,
    var sessionDurationSec: Int = 0,
    var pbString: String? = null,
    var createdAt: Long = 0,
    var updatedAt: Long = 0,
    var life: Int = 0,
    var explanationType: Int = -1,
    var sessionModule: Int = -1,
    var isZeroBasicContent: Int = 0,
    var expiresInSec: Int = 0,
    // 默认认为是在 performanceId = 1 的 Performance 中
    var performanceId: Long = 1,
    var srChunkingPbString: String? = null,
    var coinAmounts: Int = 0
) : Serializable {

    @Ignore
    constructor() : this("", "", "", 0, 0, 0, 0L, 0, null, 0L, 0L, 0)
}

/*
 * Reads, writes and deletes cached session API responses in Room, keyed by session id together
 * with performance id. insertSession stores a cache row and its activity intros as one unit,
 * getSession loads them back together, and clear empties the whole cache table.
 */
package com.liulishuo.lingodarwin.session.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.liulishuo.lingodarwin.session.cache.entity.ActivityIntroduce
import com.liulishuo.lingodarwin.session.cache.entity.SessionApiCache
import com.liulishuo.lingodarwin.session.cache.result.SessionApiCacheWithIntros

@Dao
internal abstract class SessionApiCacheDao {

    /**
     * Transaction makes the cache row and its related intros load from one consistent state; with
     * several matches LIMIT 1 returns one of them, and no match gives null.
     */
    @Transaction
    @Query("SELECT * FROM sessionApiCache WHERE sessionId == :sessionId AND performanceId == :performanceId LIMIT 1")
    abstract fun getSession(sessionId: String, performanceId: Long): SessionApiCacheWithIntros?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertApiCache(sessionApiCache: SessionApiCache)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEvents(events: List<ActivityIntroduce>)

    @Transaction
    open fun insertSession(session: SessionApiCacheWithIntros) {
        insertApiCache(session.sessionApiCache)
        // A null intro list becomes an empty insert, so only the cache row is written.
        insertEvents(session.activityIntros ?: emptyList())
    }

    @Query("DELETE FROM sessionApiCache WHERE sessionId == :sessionId AND performanceId == :performanceId")
    abstract fun deleteSession(sessionId: String, performanceId: Long)

    @Query("DELETE FROM sessionApiCache")
    abstract fun clear()
}

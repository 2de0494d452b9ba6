/*
 * Declares Room queries for the sessionUserCache table, keyed by a session id and performance id
 * pair: a replace-on-conflict insert, a lookup of at most one row, a delete for one pair, and a
 * wipe of the whole table.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.liulishuo.lingodarwin.session.cache.entity.SessionUserCache;

@Dao
public interface SessionUserCacheDao {
    /**
     * REPLACE removes any existing row that conflicts with the new one and then inserts the new
     * row, so the insert never fails on a duplicate key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SessionUserCache sessionUserCache);

    /**
     * Returns null when no row matches the pair.
     */
    @Query("SELECT * FROM sessionUserCache WHERE sessionId == :sessionId AND performanceId == :performanceId LIMIT 1")
    SessionUserCache findBySessionAndPerformance(String sessionId, long performanceId);

    @Query("DELETE FROM sessionUserCache")
    void clear();

    @Query("DELETE FROM sessionUserCache WHERE sessionId == :sessionId AND performanceId == :performanceId")
    void deleteBySessionAndPerformance(String sessionId, long performanceId);
}

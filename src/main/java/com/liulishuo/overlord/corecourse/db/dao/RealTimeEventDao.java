/*
 * Declares access to the RealTimeEvents table by userKey: delete all of one user's events, list
 * them, or insert a single event.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.corecourse.db.entity.RealTimeEventsInfo;

import java.util.List;

@Dao
public interface RealTimeEventDao {
    @Query("DELETE FROM `RealTimeEvents` WHERE `userKey` = :userKey")
    void deleteByUserKey(String userKey);

    /**
     * Rows come back sorted by the id column in descending order.
     */
    @Query("SELECT * FROM `RealTimeEvents` WHERE `userKey` = :userKey ORDER BY `id` DESC")
    List<RealTimeEventsInfo> findByUserKey(String userKey);

    @Insert(onConflict = 1)
    void insert(RealTimeEventsInfo realTimeEventInfo);
}

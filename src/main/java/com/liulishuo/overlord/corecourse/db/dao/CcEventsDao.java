/*
 * Declares the operations on the CCEvents table: inserting one record with replace-on-conflict,
 * listing a user's records for a course, and deleting all of one user's records.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.corecourse.db.entity.CCEventsInfo;

import java.util.List;

@Dao
public interface CcEventsDao {
    // onConflict 1 is REPLACE
    @Insert(onConflict = 1)
    void insertRecord(CCEventsInfo record);

    /**
     * The results are ordered by id, highest first.
     */
    @Query("SELECT * FROM `CCEvents` WHERE `courseId` = :courseId AND `userKey` = :userKey ORDER BY `id` DESC")
    List<CCEventsInfo> queryByCourse(String courseId, String userKey);

    @Query("DELETE FROM `CCEvents` WHERE `userKey` = :userKey")
    void deleteByUser(String userKey);
}

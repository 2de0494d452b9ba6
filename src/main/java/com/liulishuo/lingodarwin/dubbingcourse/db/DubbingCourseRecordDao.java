/*
 * Declares the operations on the dubbing_course_record table for course records keyed by recordId
 * and userId.
 */
package com.liulishuo.lingodarwin.dubbingcourse.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseRecord;

@Dao
public interface DubbingCourseRecordDao {
    /**
     * REPLACE makes an insert that clashes with an existing row on a unique constraint overwrite
     * that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(DubbingCourseRecord record);

    @Query(value = "delete from dubbing_course_record where `recordId` = :id and userId = :userId")
    public void deleteByRecordAndUser(String id, String userId);

    @Query(value = "SELECT * FROM dubbing_course_record WHERE `recordId` == :id And userId == :userId")
    public DubbingCourseRecord findRecord(String id, String userId);
}

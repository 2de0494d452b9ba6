/*
 * Declares Room operations on CCLessonUploadData, which holds CCRecordEntity rows: add one, list
 * one user's rows, and delete one by _id.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;

import java.util.List;

@Dao
public interface LessonUploadDao {
    @Query("DELETE FROM `CCLessonUploadData` WHERE `_id` = :key")
    void deleteById(int key);

    @Query("SELECT * FROM `CCLessonUploadData` WHERE `userKey` = :userKey")
    List<CCRecordEntity> getByUserKey(String userKey);

    @Insert(onConflict = 1)
    void insert(CCRecordEntity recordEntity);
}

/*
 * Declares Room operations on CCRecordEntity practice-mistake records: list one user's rows in
 * CCPracticeMistakeUploadData, delete one by _id, and insert one.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;

import java.util.List;

@Dao
public interface PracticeMistakeUploadDao {
    @Query("DELETE FROM CCPracticeMistakeUploadData WHERE `_id` = :key")
    void deleteById(int key);

    @Query("SELECT * FROM CCPracticeMistakeUploadData WHERE `userKey` = :userKey")
    List<CCRecordEntity> getByUserKey(String userKey);

    @Insert(onConflict = 1)
    void insert(CCRecordEntity recordEntity);
}

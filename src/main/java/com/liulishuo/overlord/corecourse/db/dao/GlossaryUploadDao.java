/*
 * Declares Room operations on CCGlossaryUploadData: add a record, list one user's records, and
 * delete one by _id.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.corecourse.db.entity.CCGlossaryUploadData;

import java.util.List;

@Dao
public interface GlossaryUploadDao {
    @Query("DELETE FROM `CCGlossaryUploadData` WHERE `_id` = :key")
    void deleteById(int key);

    /**
     * GlossaryUploadDaoImpl turns this into INSERT OR REPLACE, so a clashing _id overwrites the
     * stored row.
     */
    @Insert(onConflict = 1)
    void insert(CCGlossaryUploadData glossaryRecord);

    @Query("SELECT * FROM `CCGlossaryUploadData` WHERE `userKey` = :userKey")
    List<CCGlossaryUploadData> getByUserKey(String userKey);
}

/*
 * Declares access to the CCUnitJson table: fetch one stored unit JSON record by unitId, or insert
 * one record.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.corecourse.db.entity.UnitJsonEntity;

@Dao
public interface UnitJsonDao {
    @Query("SELECT * FROM `CCUnitJson` WHERE `unitId` = :unitId")
    UnitJsonEntity findByUnitId(String unitId);

    @Insert(onConflict = 1)
    void insert(UnitJsonEntity unitJsonEntity);
}

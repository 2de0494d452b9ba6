/*
 * Declares the Room queries for the `Lesson` table: the lessons of one unit, one lesson by id, a
 * batch insert, and clearing the whole table.
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.liulishuo.overlord.course.db.entity.LessonEntity;

import java.util.List;

@Dao
public interface LessonDao {

    @Query("SELECT * FROM `Lesson` WHERE `unitId` = :unitId")
    List<LessonEntity> getByUnitId(String unitId);

    @Query("SELECT * FROM `Lesson` WHERE `id` = :id")
    LessonEntity getById(String id);

    /**
     * A row that conflicts with an existing one replaces it instead of failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LessonEntity> lessons);

    @Query("DELETE FROM `Lesson`")
    void deleteAll();
}

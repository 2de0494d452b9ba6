/*
 * Room DAO for PrepareLesson rows: upsert one lesson, list a unit's lessons, clear the table.
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.course.db.entity.PrepareLesson;

import java.util.List;

@Dao
public abstract interface PrepareLessonDao
{
  /**
   * onConflict 1 is Room's REPLACE strategy.
   */
  @Insert(onConflict=1)
  public abstract void insert(PrepareLesson lesson);
  
  @Query("SELECT * FROM `PrepareLesson` WHERE `unitId` = :unitId")
  public abstract List<PrepareLesson> findByUnitId(String unitId);
  
  @Query("DELETE FROM `PrepareLesson`")
  public abstract void deleteAll();
}

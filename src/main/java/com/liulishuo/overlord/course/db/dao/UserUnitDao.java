/*
 * Declares Room operations on the UserUnit table: single and bulk inserts that replace conflicting
 * rows, clearing the table, and lookups by course (many rows) or by unit (one row or null).
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import com.liulishuo.overlord.course.db.entity.UserUnitInfo;

@Dao
public abstract interface UserUnitDao
{
  @Insert(onConflict=1)
  public abstract void insertAll(List<UserUnitInfo> userUnits);
  
  @Insert(onConflict=1)
  public abstract void insert(UserUnitInfo userUnitInfo);
  
  @Query("DELETE FROM `UserUnit`")
  public abstract void deleteAll();
  
  @Query("SELECT * FROM `UserUnit` WHERE `courseId` = :courseId")
  public abstract List<UserUnitInfo> getByCourseId(String courseId);
  
  @Query("SELECT * FROM `UserUnit` WHERE `unitId` = :id")
  public abstract UserUnitInfo getByUnitId(String id);
}

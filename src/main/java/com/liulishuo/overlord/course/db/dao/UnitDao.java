/*
 * Declares the Unit table's queries over PlanetInfo rows for Room; UnitDaoImpl carries them out.
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import com.liulishuo.overlord.course.db.entity.PlanetInfo;

@Dao
public abstract interface UnitDao
{
  /**
   * UnitDaoImpl runs this as INSERT OR REPLACE, so a clashing row is replaced.
   */
  @Insert(onConflict=1)
  public abstract void insert(PlanetInfo unit);

  @Query("SELECT * FROM `Unit` WHERE `courseId` = :courseId")
  public abstract List<PlanetInfo> findUnitsByCourseId(String courseId);

  @Query("SELECT * FROM `Unit` WHERE `id` = :id")
  public abstract PlanetInfo findUnitById(String id);

  @Query("DELETE FROM `Unit`")
  public abstract void clearAll();
}

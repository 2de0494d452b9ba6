/*
 * Declares the read and write operations on `MyCurriculumTable`, with single rows addressed by
 * their `_id` column. Whole-object `insert` and `update` sit next to queries that change one or
 * two columns in place.
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.liulishuo.overlord.course.db.entity.MyCurriculum;

/**
 * 我的课程 DAO
 */
@Dao
public interface MyCurriculumDao {

  /**
   * Replaces an existing row on key conflict, instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(MyCurriculum curriculum);

  @Update
  void update(MyCurriculum curriculum);

  @Query("DELETE FROM `MyCurriculumTable` WHERE `_id` = :id")
  void deleteById(String id);

  @Query("SELECT * FROM `MyCurriculumTable` WHERE `_id` = :id")
  MyCurriculum findById(String id);

  /**
   * The parameter order is courseId, courseContent, then the row id.
   */
  @Query("UPDATE `MyCurriculumTable` SET `courseId` = :courseId, `courseContent` = :courseContent WHERE `_id` = :id")
  void updateCourseContent(String courseId, String courseContent, String id);

  @Query("UPDATE `MyCurriculumTable` SET `lastPlayedTime` = :lastPlayedTime WHERE `_id` = :id")
  void updateLastPlayedTime(String id, long lastPlayedTime);

  @Query("UPDATE `MyCurriculumTable` SET `avgScore` = :avgScore WHERE `_id` = :id")
  void updateAvgScore(int avgScore, String id);
}

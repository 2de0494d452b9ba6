package com.liulishuo.lingodarwin.dubbingcourse.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartModel;

import io.reactivex.Single;

import java.util.List;

/**
 * Room DAO for lesson parts, always filtered by lesson and user.
 */
@Dao
public abstract interface CoursePartDao
{
  @Update
  public abstract void update(CoursePartModel model);
  
  /**
   * Removes every part of the lesson for that user, whatever its partId.
   */
  @Query("DELETE FROM dubbing_course_part WHERE lessonId == :lessonId and userId == :userId")
  public abstract void deleteByLesson(String lessonId, String userId);
  
  /**
   * Ordering by id returns parts in insertion order.
   */
  @Query("SELECT * FROM dubbing_course_part WHERE lessonId == :lessonId and userId == :userId order by id")
  public abstract List<CoursePartModel> getParts(String lessonId, String userId);
  
  @Query("SELECT * FROM dubbing_course_part WHERE lessonId == :lessonId and userId == :userId order by id")
  public abstract Single<List<CoursePartModel>> getPartsSingle(String lessonId, String userId);
  
  /**
   * REPLACE only acts on an id clash; rows without a set id are always added.
   */
  @Insert(onConflict=1)
  public abstract void insertAll(List<CoursePartModel> models);
  
  /**
   * Sets the flag on every part of the lesson at once, not on a single part.
   */
  @Query("UPDATE `dubbing_course_part` SET `isComposed` = :isComposed WHERE `lessonId` = :lessonId and userId == :userId")
  public abstract void updateComposed(String lessonId, String userId, boolean isComposed);
  
  /**
   * Returns null when no part matches; if duplicates exist, only one is returned.
   */
  @Query("SELECT * FROM dubbing_course_part WHERE lessonId == :lessonId and partId == :partId and userId == :userId")
  public abstract CoursePartModel getPart(String lessonId, String partId, String userId);
}

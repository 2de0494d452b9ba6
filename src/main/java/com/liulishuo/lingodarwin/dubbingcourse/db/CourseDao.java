/*
 * Declares the Room operations on dubbing_course rows: a replace-insert, a whole-row update, a
 * studied-flag update, and a lookup by lesson and user in both a blocking form and an RxJava
 * Single form.
 */
package com.liulishuo.lingodarwin.dubbingcourse.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.liulishuo.lingodarwin.dubbingcourse.models.CourseModel;

import io.reactivex.Single;

@Dao
public abstract interface CourseDao
{
  /**
   * Conflict strategy 1 is Room's REPLACE, so inserting a model whose key is already stored
   * overwrites that row.
   */
  @Insert(onConflict=1)
  public abstract void insert(CourseModel model);
  
  @Query("SELECT * FROM dubbing_course WHERE lessonId == :lessonId and userId == :userId")
  public abstract CourseModel getCourse(String lessonId, String userId);
  
  @Query("SELECT * FROM dubbing_course WHERE lessonId == :lessonId and userId == :userId")
  public abstract Single<CourseModel> getCourseSingle(String lessonId, String userId);
  
  @Update
  public abstract void update(CourseModel model);
  
  /**
   * Changes only the studied flag and leaves every other stored column as it was.
   */
  @Query("UPDATE `dubbing_course` SET `isStudied` = :isStudied WHERE `lessonId` = :lessonId and userId == :userId")
  public abstract void updateStudied(String lessonId, String userId, boolean isStudied);
}

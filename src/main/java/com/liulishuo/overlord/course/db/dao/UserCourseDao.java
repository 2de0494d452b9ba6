/*
 * Declares Room's access to the UserCourse table, where rows are found by courseId: an insert that
 * replaces on conflict, two single-column updates, a full clear and a lookup.
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.course.db.entity.UserCourseInfo;

@Dao
public abstract interface UserCourseDao
{
  @Insert(onConflict=1)
  public abstract void insert(UserCourseInfo course);

  @Query("UPDATE `UserCourse` SET `lastPlayedAt` = :newTime WHERE `courseId` = :courseId")
  public abstract void updateLastPlayed(String courseId, long newTime);

  /**
   * paid is stored as an int and passed through unchanged; this DAO does not check its range.
   */
  @Query("UPDATE `UserCourse` SET `paid` = :paid WHERE `courseId` = :courseId")
  public abstract void updatePaid(String courseId, int paid);

  @Query("DELETE FROM `UserCourse`")
  public abstract void deleteAll();

  /**
   * Returns a single UserCourseInfo for the courseId.
   */
  @Query("SELECT * FROM `UserCourse` WHERE `courseId` = :courseId")
  public abstract UserCourseInfo getByCourseId(String courseId);
}

/*
 * Declares Room's access to the UserActivity table, where each row belongs to a lessonId and holds
 * an activityId plus practice and quiz content; UserActivityDaoImpl carries out each method with
 * the same SQL.
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.course.db.entity.UserActivityInfo;

@Dao
public abstract interface UserActivityDao
{
  /**
   * Conflict strategy 1 is REPLACE, so a row that clashes on a key is overwritten; the
   * implementation issues INSERT OR REPLACE for this.
   */
  @Insert(onConflict=1)
  public abstract void insert(UserActivityInfo userActivity);

  @Query("SELECT * FROM `UserActivity` WHERE `lessonId` = :lessonId")
  public abstract UserActivityInfo getByLessonId(String lessonId);

  @Query("SELECT COUNT(*) FROM `UserActivity` WHERE `lessonId` = :lessonId")
  public abstract int countByLessonId(String lessonId);

  /**
   * Both update methods also set activityId, so the stored activityId is whichever of practice or
   * quiz was written last; a lessonId with no row changes nothing.
   */
  @Query("UPDATE `UserActivity` SET `activityId` = :activityId, `practiceContent` = :content WHERE `lessonId` = :lessonId")
  public abstract void updatePracticeContent(String lessonId, String activityId, String content);

  @Query("UPDATE `UserActivity` SET `activityId` = :activityId, `quizContent` = :content WHERE `lessonId` = :lessonId")
  public abstract void updateQuizContent(String lessonId, String activityId, String content);

  @Query("DELETE FROM `UserActivity`")
  public abstract void deleteAll();
}

/*
 * Declares Room access to CCStudyLesson rows identified by day and lesson id: fetch one such row,
 * insert one, and update a stored one by its primary key.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.liulishuo.overlord.corecourse.db.entity.StudyLesson;

@Dao
public interface StudyLessonDao {
    @Query("SELECT * FROM `CCStudyLesson` WHERE `day` = :day AND `lessonId` = :lessonId")
    StudyLesson getByDayAndLessonId(String day, String lessonId);

    @Insert(onConflict = 1)
    void insert(StudyLesson studyLesson);

    @Update
    void update(StudyLesson studyLesson);
}

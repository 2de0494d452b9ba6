/*
 * Declares the Room queries for the `Course` table: read all rows, read one row by id, clear the
 * table, and insert a row that replaces any conflicting one.
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.liulishuo.overlord.course.db.entity.CourseInfo;

import java.util.List;

@Dao
public interface CourseDao {
    @Query("SELECT * FROM `Course`")
    List<CourseInfo> getAll();

    @Query("DELETE FROM `Course`")
    void deleteAll();

    /**
     * Gives null when no row has that id.
     */
    @Query("SELECT * FROM `Course` WHERE `id` = :courseId")
    CourseInfo getById(String courseId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CourseInfo course);
}

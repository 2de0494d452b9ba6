/*
 * Room row for table UserUnit keyed by unitId, with courseId, finishedLessons text and
 * prepareLessonFinished integer.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UserUnit")
data class UserUnitInfo(@PrimaryKey val unitId: String,
                        var courseId: String = "", var finishedLessons: String = "",
                        var prepareLessonFinished: Int = 0)

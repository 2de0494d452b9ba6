/*
 * Room row for table UserCourse, keyed by courseId, storing last play time, progress counts and
 * integer paid and removed fields.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UserCourse")
data class UserCourseInfo(
    @PrimaryKey
    val courseId: String,
    var lastPlayedAt: Long = 0,
    var finishedUnitsCount: Int = 0,
    var finishedLessonsCount: Int = 0,
    var paid: Int = 0,
    var gotStarsCount: Int = 0,
    var removed: Int = 0
)

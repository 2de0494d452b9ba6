/*
 * Room row for table UserActivity, keyed by lessonId, storing activityId plus practice and quiz
 * content strings.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UserActivity")
data class UserActivityInfo(@PrimaryKey val lessonId: String,
                            var activityId: String = "",
                            var practiceContent: String = "", var quizContent: String = "")

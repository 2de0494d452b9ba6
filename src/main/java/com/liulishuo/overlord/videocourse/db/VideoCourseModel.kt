/*
 * Room row keyed by lessonId and userId together, so each user and lesson pair has at most one
 * row.
 */
package com.liulishuo.overlord.videocourse.db

import androidx.room.Entity

@Entity(
    tableName = "video_course",
    primaryKeys = ["lessonId", "userId"]
)
data class VideoCourseModel(
    val planId: String,
    val lessonId: String,
    val userId: String,
    val activityId: String
)

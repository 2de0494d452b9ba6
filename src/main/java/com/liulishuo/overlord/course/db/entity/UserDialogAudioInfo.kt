/*
 * Room row for table UserDialogAudio storing one dialog audio record with its scores, time, file
 * location and courseId, unitId and lessonId strings.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert, so rows may repeat every other field.
 */
@Entity(tableName = "UserDialogAudio")
data class UserDialogAudioInfo(@PrimaryKey(autoGenerate = true) val id: Long = 0,
                               var activityId: String = "",
                               var details: String = "",
                               var score: Int = 0,
                               var audioUrl: String = "",
                               var audioScore: Int = 0,
                               var playedAt: Long = 0,
                               var courseId: String = "",
                               var unitId: String = "",
                               var lessonId: String = "",
                               var audioPath: String = "",
                               var type: Int = 0)

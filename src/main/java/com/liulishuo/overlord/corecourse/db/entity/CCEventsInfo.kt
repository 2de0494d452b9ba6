/*
 * Stores one summary row per event group, such as a lesson session. Its id is supplied by the
 * caller rather than generated. The row carries course and lesson identifiers, timestamps as Int,
 * and separate speaking and non-speaking score totals as Float.
 */
package com.liulishuo.overlord.corecourse.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CCEvents")
data class CCEventsInfo(
    @PrimaryKey val id: String,
    val courseId: String?,
    val levelId: String?,
    val unitId: String?,
    val variationId: String?,
    val lessonId: String?,
    val lessonType: Int,
    val lessonKind: Int,
    val startedAt: Int,
    val finishedAt: Int,
    val courseType: Int,
    val eventVersion: Int,
    val algorithmVersion: String?,
    val totalScore: Float,
    val score: Float,
    val speakingScore: Float,
    val speakingTotalScore: Float,
    val nonSpeakingScore: Float,
    val nonSpeakingTotalScore: Float,
    val userKey: String
)

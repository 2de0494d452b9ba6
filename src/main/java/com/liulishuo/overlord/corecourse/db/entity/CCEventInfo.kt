/*
 * Stores one row per recorded event and ties each event to its group through eventsId. Because the
 * key is the pair (eventId, eventsId), the same eventId may appear under several groups. Nullable
 * properties become nullable columns. No foreign key links these rows to CCEvents.
 */
package com.liulishuo.overlord.corecourse.db.entity

import androidx.room.Entity

@Entity(tableName = "CCEvent", primaryKeys = ["eventId", "eventsId"])
data class CCEventInfo(
    val eventId: String,
    val eventsId: String,
    val eventsType: Int,
    val preEventId: String,
    val eventType: Int,
    val eventAction: Int,
    val eventFlag: Int,
    val createdAt: Int,
    val lessonBlock: Int,
    val groupId: String,
    val activityId: String?,
    val activityType: Int,
    val number: Int,
    val opsResult: Int,
    val score: Float,
    val recordScores: String?,
    val sequenceInput: String?,
    val sequenceResult: Int?,
    val dictationInput: String?,
    val dictationResult: Int?,
    val sentenceResult: String?,
    val withSrChunk: Int?,
    val lessonType: Int,
    val userKey: String
)

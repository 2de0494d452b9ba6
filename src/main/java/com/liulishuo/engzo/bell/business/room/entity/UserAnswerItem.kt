/*
 * Room row for user_answer: one saved answer per uuid, tagged with login, lesson id and lesson
 * type, with its payload kept as JSON text.
 */
package com.liulishuo.engzo.bell.business.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.liulishuo.engzo.bell.business.model.EpisodeRequestPayload
import com.liulishuo.engzo.bell.business.model.toJson
import java.util.UUID

@Entity(tableName = "user_answer")
data class UserAnswerItem(val login: Long,
                          val lessonId: String,
                          val lessonType: Int,
                          val payloadJson: String,
                          @PrimaryKey
                          val uuid: String) {

    /**
     * Serializes the payload with toJson. Unless a uuid is passed, it draws a random one, so each
     * new item gets a fresh primary key.
     */
    constructor(login: Long,
                lessonId: String,
                lessonType: Int,
                payload: EpisodeRequestPayload,
                uuid: String = UUID.randomUUID().toString()) :
            this(login, lessonId, lessonType, payload.toJson(), uuid)
}

/*
 * Room entity holding one real-time exercise event under a Performance row, and deleting that
 * Performance cascades to its events. Events are identified solely by eventId, which drives
 * equality, hashing and the printed form. The extension in RealTimeEventKt fills the remaining
 * fields from a CCEvent.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(
    indices = [
        Index("performanceId")
    ],
    foreignKeys = [
        ForeignKey(
            entity = Performance::class,
            parentColumns = ["id"],
            childColumns = ["performanceId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    tableName = "realTimeEvent"
)
class RealTimeEvent(
    @PrimaryKey
    val eventId: String
) {
    @Ignore
    constructor() : this("0")

    var eventType: Int = 2
    var eventAction: Int = 0
    var eventFlag: Int = 0
    /**
     * Converts the millisecond wall clock to microseconds, so 1500 ms becomes 1500000.
     */
    var createdAtUsec = System.currentTimeMillis() * 1000
    var lessonBlock = 0
    var groupId = UUID.randomUUID().toString()
    var activityId = ""
    var number = 0

    var threadId = ""
    val eventVersion = 1

    var performanceId = 1L

    val uploaded = false

    /**
     * Only eventId is compared, so two events with the same id are equal even when every other
     * field differs.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else {
            (other as? RealTimeEvent)?.let {
                it.eventId == eventId
            } ?: false
        }
    }

    override fun hashCode(): Int {
        return eventId.hashCode()
    }

    override fun toString(): String {
        return "RealTimeEvent(eventId=$eventId)"
    }
}

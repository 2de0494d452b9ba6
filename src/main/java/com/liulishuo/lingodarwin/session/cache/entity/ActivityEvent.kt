/*
 * Defines the Room row for one activity event, linked to a performance row whose deletion removes
 * its events through the cascading foreign key. Most fields default at construction: a hashed
 * random id, a random group id and a microsecond timestamp. The optional `ext` is stored in the
 * same row, but equality, hashing and `toString` look only at the constructor properties.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.liulishuo.lingodarwin.center.data_event.helper.FingerPrintHelper
import java.util.UUID

/**
 * The cascade removes every event of a performance when that performance is deleted. The index on
 * `performanceId` backs that foreign-key column.
 */
@Entity(
    tableName = "activityEvent",
    foreignKeys = [ForeignKey(
        entity = Performance::class,
        parentColumns = ["id"],
        childColumns = ["performanceId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("performanceId")]
)
/**
 * `eventId` defaults to the FNV-1a 64-bit hash of a random UUID's bytes, written as a decimal
 * string. `createdAtUsec` is milliseconds times 1000, so 1_234 ms becomes 1_234_000, in
 * microseconds with millisecond resolution. `performanceId` must name an existing performance row
 * to satisfy the foreign key.
 */
class ActivityEvent(
    @PrimaryKey var eventId: String = FingerPrintHelper.fnv1a64(UUID.randomUUID().toString().toByteArray()).toString(),
    var performanceId: Long = 1,
    var eventType: Int = 2,
    var eventAction: Int = 0,
    var eventFlag: Int = 0,
    var createdAtUsec: Long = System.currentTimeMillis() * 1000,
    var groupId: String = UUID.randomUUID().toString(),
    var threadId: String = "",
    var activityId: String = "",
    var number: Int = 0,
    val eventVersion: Int = 1,
    var score: Int = 0,
    val uploaded: Boolean = false
) {
    /**
     * The `type` field of `Ext` becomes a column of this table, and a null `ext` stores null
     * there.
     */
    @Embedded
    var ext: Ext? = null

    class Ext(val type: String?)

    /**
     * Compares every constructor property but not `ext`, so two events that differ only in `ext`
     * are equal.
     */
    override fun equals(other: Any?) =
        this === other ||
                other is ActivityEvent &&
                eventId == other.eventId &&
                performanceId == other.performanceId &&
                eventType == other.eventType &&
                eventAction == other.eventAction &&
                eventFlag == other.eventFlag &&
                createdAtUsec == other.createdAtUsec &&
                groupId == other.groupId &&
                threadId == other.threadId &&
                activityId == other.activityId &&
                number == other.number &&
                eventVersion == other.eventVersion &&
                score == other.score &&
                uploaded == other.uploaded

    /**
     * Combines fields in the same order as `equals` with multiplier 31, which keeps equal objects
     * at equal hashes.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        // Folds the Long into an Int by XORing its high and low 32 bits; `performanceId` 1 gives 1
        // xor 0 = 1.
        result = 31 * result + (performanceId xor (performanceId ushr 32)).toInt()
        result = 31 * result + eventType
        result = 31 * result + eventAction
        result = 31 * result + eventFlag
        result = 31 * result + (createdAtUsec xor (createdAtUsec ushr 32)).toInt()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + threadId.hashCode()
        result = 31 * result + activityId.hashCode()
        result = 31 * result + number
        result = 31 * result + eventVersion
        result = 31 * result + score
        result = 31 * result + if (uploaded) 1 else 0
        return result
    }

    /**
     * Leaves out `ext`, like `equals`.
     */
    override fun toString() =
        "ActivityEvent(eventId=$eventId, " +
                "performanceId=$performanceId, " +
                "eventType=$eventType, " +
                "eventAction=$eventAction, " +
                "eventFlag=$eventFlag, " +
                "createdAtUsec=$createdAtUsec, " +
                "groupId=$groupId, " +
                "threadId=$threadId, " +
                "activityId=$activityId, " +
                "number=$number, " +
                "eventVersion=$eventVersion, " +
                "score=$score, " +
                "uploaded=$uploaded)"
}

/*
 * Room entity for one stored activity answer. It is linked to a Performance row through
 * performanceId, so deleting that performance also deletes its answers. Equality and hashing use
 * only the generated id.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "activityAnswers",
    indices = [Index("performanceId")],
    foreignKeys = [
        ForeignKey(
            parentColumns = ["id"],
            childColumns = ["performanceId"],
            entity = Performance::class,
            onDelete = ForeignKey.CASCADE
        )
    ]
)
class ActivityAnswer(
    @PrimaryKey(autoGenerate = true) val id: Long
) {

    // 默认认为是在 performanceId = 1 的 Performance 中

    var performanceId: Long = 1
    var activityType: Int = 0
    var activityCategory: Int = 0
    var uploaded: Boolean = false
    var isTimeout: Boolean = false
    var indexInSession: Int = 0
    var sessionId: String = ""
    var groupId: String = ""
    var activityId: String = ""
    /**
     * Microseconds come from wall-clock milliseconds, so 1,700 ms becomes 1,700,000. The value is
     * set when the object is built, not when it is inserted.
     */
    var timestampUsec: Long = System.currentTimeMillis() * 1000
    var nestedAnswer: String = ""

    @Ignore
    constructor() : this(0L)

    override fun toString(): String = "ActivityAnswer(id=$id)"

    /**
     * Two answers that are not yet saved both have id 0, so they compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ActivityAnswer && id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}

/*
 * Defines the Room row holding an activity's intro text, sub-intro and image URL. The row belongs
 * to the session cache entry matched by its (`sessionId`, `performanceId`) pair, and deleting that
 * entry removes it through the cascade. Value equality and hashing cover all seven properties.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The child columns must match both parent key columns together. A row whose pair has no parent
 * row violates the foreign key.
 */
@Entity(
    tableName = "activityIntroduce",
    foreignKeys = [ForeignKey(
        entity = SessionApiCache::class,
        parentColumns = ["sessionId", "performanceId"],
        childColumns = ["sessionId", "performanceId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("activityId")]
)
/**
 * `activityId` alone is the primary key, so only one row per activity id exists across all
 * sessions and performances.
 */
class ActivityIntroduce(
    @PrimaryKey val activityId: String = "",
    val milestoneId: String = "",
    val intro: String = "",
    val subIntro: String = "",
    val imageURL: String = "",
    val sessionId: String = "",
    val performanceId: Long = 1
) {
    /**
     * Room ignores this constructor. It fills the first five strings with empty values and leaves
     * `sessionId` at "" and `performanceId` at 1.
     */
    @Ignore
    constructor() : this("", "", "", "", "")

    override fun equals(other: Any?) =
        this === other ||
                other is ActivityIntroduce &&
                activityId == other.activityId &&
                milestoneId == other.milestoneId &&
                intro == other.intro &&
                subIntro == other.subIntro &&
                imageURL == other.imageURL &&
                sessionId == other.sessionId &&
                performanceId == other.performanceId

    /**
     * Same 31-multiplier scheme as `equals`'s field order. The Long is folded by XORing its high
     * and low halves.
     */
    override fun hashCode(): Int {
        var result = activityId.hashCode()
        result = 31 * result + milestoneId.hashCode()
        result = 31 * result + intro.hashCode()
        result = 31 * result + subIntro.hashCode()
        result = 31 * result + imageURL.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + (performanceId xor (performanceId ushr 32)).toInt()
        return result
    }

    override fun toString() =
        "ActivityIntroduce(activityId=$activityId, " +
                "milestoneId=$milestoneId, " +
                "intro=$intro, " +
                "subIntro=$subIntro, " +
                "imageURL=$imageURL, " +
                "sessionId=$sessionId, " +
                "performanceId=$performanceId)"
}

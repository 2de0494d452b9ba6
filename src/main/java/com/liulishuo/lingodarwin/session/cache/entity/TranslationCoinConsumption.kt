/*
 * Room row storing a coinCount for a resource within an activity. Rows are indexed by performance,
 * session key, resource and activity, and are deleted along with their Performance.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices = [
        Index("performanceId"), Index("sessionSearchKey"), Index("resourceId"), Index("activityID")
    ],
    foreignKeys = [
        ForeignKey(
            entity = Performance::class,
            parentColumns = ["id"],
            childColumns = ["performanceId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    tableName = "translationCoinConsumption"
)
class TranslationCoinConsumption(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val performanceId: Long = 1,
    val sessionSearchKey: String = "",
    val resourceId: String = "",
    val activityID: String = "",
    val coinCount: Int = 0
)

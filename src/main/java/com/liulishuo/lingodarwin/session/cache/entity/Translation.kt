/*
 * Room row storing a text and zhText pair for a resource. Rows are indexed for lookup by
 * sessionSearchKey or resourceId and are removed with their owning Performance through the
 * cascading foreign key.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices = [
        Index("performanceId"), Index("sessionSearchKey"), Index("resourceId")
    ],
    foreignKeys = [
        ForeignKey(
            entity = Performance::class,
            parentColumns = ["id"],
            childColumns = ["performanceId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    tableName = "translation"
)
class Translation(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val performanceId: Long = 1,
    val sessionSearchKey: String = "",
    val resourceId: String = "",

    val text: String = "",
    val zhText: String = "",

    val isVideo: Boolean = false
)

/*
 * Room row for one study-time event, keyed by event uuid; the composite index matches the user,
 * business-type and action-type filter used when querying.
 */
package com.liulishuo.studytimestat.store

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices = [
        Index(
            value = ["userLogin", "skuTypeValue", "actionTypeValue"]
        )
    ]
)
internal data class StudyTimeTable(
    @PrimaryKey
    val uid: String,
    val userLogin: Long,
    val skuTypeValue: Int,
    val actionTypeValue: Int,
    val eventPbStr: String
)

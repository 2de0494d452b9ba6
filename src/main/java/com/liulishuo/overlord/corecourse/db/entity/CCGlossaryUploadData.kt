/*
 * Queues glossary upload payloads per userKey. Leaving key at its default 0 lets Room assign the
 * row id, stored in column _id.
 */
package com.liulishuo.overlord.corecourse.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CCGlossaryUploadData")
data class CCGlossaryUploadData(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val key: Int = 0,
    val uploadData: String,
    val userKey: String
)

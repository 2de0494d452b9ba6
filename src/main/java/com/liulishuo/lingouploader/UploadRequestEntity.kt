/*
 * Room row of the UploadRequest table for one upload batch, keyed by the UUID string that
 * createUploadBatch makes. status starts at 0 and errorReason at null until UploadStorage marks
 * the request's outcome.
 */
package com.liulishuo.lingouploader

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UploadRequest")
data class UploadRequestEntity(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "status") var status: Int = 0,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "error_reason") var errorReason: String? = null
) {
    override fun toString() = "UploadRequestRecord(id=$id, status=$status, createdAt=$createdAt, errorReason=$errorReason)"
}

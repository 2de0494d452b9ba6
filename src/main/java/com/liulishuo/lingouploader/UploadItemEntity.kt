/*
 * Room row of the UploadItem table for one submitted file, keyed by the item's id string.
 * UploadStorage.insertItem sets only id, type, description, path and length. createdAt therefore
 * takes the time the object is built, and the error fields and success flag start at 0 or false.
 * The mutable fields are the ones later updates change by id.
 */
package com.liulishuo.lingouploader

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UploadItem")
data class UploadItemEntity(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "description") val description: String? = null,
    @ColumnInfo(name = "payload_path") val payloadPath: String,
    @ColumnInfo(name = "payload_length") val payloadLength: Long,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "last_error_at") val lastErrorAt: Long = 0,
    @ColumnInfo(name = "upload_success") var uploadSuccess: Boolean = false,
    @ColumnInfo(name = "error_count") var errorCount: Int = 0
) {
    /**
     * The printed label is UploadItemRecord, not the class name, so log searches must use that
     * text.
     */
    override fun toString(): String {
        return "UploadItemRecord(id=$id, type=$type, description=$description, payloadPath=$payloadPath, payloadLength=$payloadLength, createdAt=$createdAt, lastErrorAt=$lastErrorAt, uploadSuccess=$uploadSuccess, errorCount=$errorCount)"
    }
}

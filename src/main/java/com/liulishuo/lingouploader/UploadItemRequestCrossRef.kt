/*
 * Room join row linking one item id to one request id. The composite key allows each pair once,
 * and UploadStorage.createUploadBatch writes one row per payload id.
 */
package com.liulishuo.lingouploader

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "UploadItem_UploadRequest",
    primaryKeys = ["item_id", "request_id"]
)
data class UploadItemRequestCrossRef(
    @ColumnInfo(name = "item_id") val itemId: String,
    @ColumnInfo(name = "request_id") val requestId: String,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis()
) {
    override fun toString() = "UploadItemAndUploadRequest(itemId=$itemId, requestId=$requestId, createdAt=$createdAt)"
}

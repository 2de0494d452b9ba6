/*
 * Holds the upload fields of a stored item. The secondary constructor copies an UploadItemEntity
 * and takes its errorCount as attemptCount.
 */
package com.liulishuo.lingouploader

class UploadEntry(
    val id: String,
    private val type: String,
    val description: String?,
    private val createdAt: Long,
    private val attemptCount: Int,
    val payloadPath: String,
    private val payloadLength: Long
) {

    constructor(r: UploadItemEntity) : this(
        r.id,
        r.type,
        r.description,
        r.createdAt,
        r.errorCount,
        r.payloadPath,
        r.payloadLength
    )

}

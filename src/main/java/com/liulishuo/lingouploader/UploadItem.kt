package com.liulishuo.lingouploader

/**
 * payloadLength defaults to -1 when no length is given.
 */
open class UploadItem(
    val id: String,
    val type: String,
    val description: String? = null,
    val payloadPath: String, // the local path of file will upload
    var payloadLength: Long = -1
) {
}

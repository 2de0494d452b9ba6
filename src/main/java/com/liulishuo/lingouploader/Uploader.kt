package com.liulishuo.lingouploader

import java.io.IOException

/**
 * Interface for an uploader implementation.
 */
interface Uploader {

    /**
     * The unique identifier for the uploader type.
     *
     * <p>Usually what uploader type you are.
     */
    val type: String

    /**
     * The configuration for uploader.
     */
    val store: UploadConfig

    /**
     * Called to let the uploader to upload [entries].
     *
     * @param callback the callback for receiving events of the uploading request.
     */
    @Throws(IOException::class)
    fun upload(entries: List<UploadEntry>, callback: UploadCallback)

    /**
     * The data structure of an uploading request.
     *
     * @property requestId the unique identifier of the uploading request.
     * @property payloadIds the unique identifiers of the list of the payloads.
     */
    data class UploadRequest(val requestId: String,
                             val payloadIds: Array<out String>)

    /**
     * The callback for receiving events of an uploading request.
     */
    interface UploadCallback {

        /**
         * Called when the uploading request has completed.
         */
        fun onComplete(request: UploadRequest)

        /**
         * Called when there is an irremediable error happened in the uploading process.
         */
        fun onError(request: UploadRequest, error: String)

        /**
         * Whether the uploading request has been cancelled.
         */
        fun isCancelled(): Boolean

        /**
         * Create an uploading request for an array of payload IDs.
         */
        @Throws(IOException::class)
        fun createRequest(vararg payloadIds: String): UploadRequest
    }
}

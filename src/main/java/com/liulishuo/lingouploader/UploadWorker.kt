/*
 * Drains the stored queue for one upload type in batches and passes each batch to the Uploader
 * registered for that type. Work starts only when some network is present, and it runs under a
 * lock on the interned type string, so two calls for the same type never upload at the same time.
 * The uploader's callbacks feed storage: createRequest makes a batch, onComplete deletes it and
 * onError marks it failed. The loop repeats while batches come back full and the thread is not
 * interrupted.
 */
package com.liulishuo.lingouploader

import android.content.Context
import android.util.Log
import java.io.IOException

class UploadWorker internal constructor(
    private val context: Context,
    val uploadStorage: UploadStorage
) {
    fun upload(type: String, forceUpload: Boolean = false) {
        UploaderLog.d("upload type = $type forceUpload = $forceUpload")
        // The network is checked once before the loop; only the mobile test inside the loop
        // re-reads the network type on each pass.
        if (NetworkUtil.getNetworkType(context) != NetworkTypes.NONE) {
            synchronized(type.intern()) {
                // An unregistered type returns at once and releases the lock.
                val uploader = UploaderRegistry[type] ?: return
                while (true) {
                    // The config is read again on each pass, so a change takes effect at the next
                    // batch.
                    val storeConfig = uploader.store ?: UploadConfig.getDefaultInstance()
                    // Example: without force, with the config disabled and on mobile data, the
                    // loop ends before any query; on wifi the same config still uploads.
                    if (!forceUpload && !storeConfig.isEnabled() && NetworkUtil.getNetworkType(context) == NetworkTypes.MOBILE) {
                        break // on mobile data, upload only when forced or allowed by the config
                    }

                    val limit = storeConfig.getUploadLimit()
                    // Each pass queries from offset 0, reading up to limit items for this type.
                    val entries =
                        uploadStorage.queryItems(type, 0, limit)
                            .map { item -> UploadEntry(item) }

                    if (entries.isNotEmpty()) {
                        try {
                            uploader.upload(entries, object : Uploader.UploadCallback {
                                // Uploaders can poll this to stop early; it turns true once a
                                // service interrupts this worker thread.
                                override fun isCancelled(): Boolean {
                                    val shouldExit = Thread.currentThread().isInterrupted
                                    UploaderLog.d("shouldExit = $shouldExit")
                                    return shouldExit
                                }

                                @Throws(IOException::class)
                                override fun createRequest(vararg payloadIds: String): Uploader.UploadRequest {
                                    UploaderLog.d("markRequestStart payloadIds = ${payloadIds.joinToString()}")
                                    return uploadStorage.createUploadBatch(*payloadIds)
                                }

                                override fun onComplete(uploadRequest: Uploader.UploadRequest) {
                                    UploaderLog.d("markRequestSuccess uploadRequest = $uploadRequest")
                                    uploadStorage.deleteRequest(uploadRequest)
                                }

                                override fun onError(uploadRequest: Uploader.UploadRequest, errorReason: String) {
                                    UploaderLog.d("markRequestFail uploadRequest = $uploadRequest errorReason = $errorReason")
                                    uploadStorage.markRequestFailed(
                                        uploadRequest,
                                        errorReason
                                    )
                                }
                            })
                        } catch (exception: Exception) {
                            UploaderLog.e("upload fail", exception)
                            // If the uploader throws, the whole batch is stored as one failed
                            // request, with the stack trace as the reason.
                            val request =
                                uploadStorage.createUploadBatch(*entries.map { item -> item.id }
                                    .toTypedArray())
                            uploadStorage.markRequestFailed(request, Log.getStackTraceString(exception))
                        }
                    }
                    // Example: with limit 50, a batch of 50 entries loops again, while 49 entries
                    // or an interrupted thread ends the loop.
                    if (entries.size >= limit && !Thread.currentThread().isInterrupted) {
                        continue // a full batch means more items may be waiting
                    }
                    break
                }
            }
        }
    }
}

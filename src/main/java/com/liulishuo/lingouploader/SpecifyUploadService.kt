/*
 * A started Service that uploads a single type, taken from the "type" extra, on a background
 * thread once the ready latch opens. Each start interrupts the previous worker thread, whatever
 * type that thread was uploading. startUpload puts the type into the intent and logs a start
 * failure instead of throwing it.
 */
package com.liulishuo.lingouploader

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class SpecifyUploadService : Service() {

    private var thread: Thread? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        UploaderLog.d("SpecifyUploadService onStartCommand begin")
        thread?.interrupt()
        val type = intent?.getStringExtra("type")
        thread = Thread {
            try {
                UploadLatch.getReadyLatch().await()
                // A null intent or a missing extra skips the upload, but the success line is still
                // logged.
                type?.let {
                    UploadManager.instance.uploadWorker.upload(it)
                }
                UploaderLog.d("SpecifyUploadService onStartCommand success")
            } catch (e: Exception) {
                UploaderLog.e("SpecifyUploadService onStartCommand error", e)
            }
        }.also { it.start() }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        fun startUpload(context: Context, type: String) {
            try {
                val intent = Intent(context, SpecifyUploadService::class.java)
                intent.putExtra("type", type)
                context.startService(intent)
                UploaderLog.d("start SpecifyUploadService")
            } catch (e: Exception) {
                UploaderLog.e("start SpecifyUploadService error", e)
            }
        }
    }
}

/*
 * Starts the upload services: one for a single type, or the periodic one. startStartupJob runs on
 * a new thread in a fixed order: it cleans storage, releases the ready latch, then starts the
 * periodic job.
 */
package com.liulishuo.lingouploader

import android.content.Context

class UploadJobManager(private val context: Context, private val uploadStorage: UploadStorage) {

    fun startSpecifyTypeJob(type: String) {
        UploaderLog.debug("startSpecifyTypeJob type $type")
        SpecifyUploadService.startUpload(context, type)
    }

    fun startStartupJob() {
        UploaderLog.debug("startStartUpJob")
        Thread {
            uploadStorage.cleanup()
            // The latch is counted down only after cleanup, so anything waiting on it runs against
            // cleaned storage.
            UploadLatch.getReadyLatch().countDown()
            startPeriodicUploadJob()
        }.start()
    }

    fun startPeriodicUploadJob() {
        UploaderLog.debug("startPeriodicUploadJob")
        PeriodicUploadService.startService(context)
    }

}

/*
 * A process-wide singleton that builds and wires the upload storage, worker, job manager, trigger
 * and submitter, and forwards submit and forceTrigger to them. init must run before instance is
 * read, because reading the lateinit sInstance earlier throws. Construction creates the components
 * in dependency order and then notifies the trigger that the app was created.
 */
package com.liulishuo.lingouploader

import android.content.Context

class UploadManager private constructor(context: Context) {
    private val uploadStorage: UploadStorage
    val uploadWorker: UploadWorker
    private val requestFactory: UploadJobManager
    private val uploadTrigger: UploadTrigger
    private val uploadQueue: UploadSubmitter

    fun forceTrigger(type: String, callback: UploadCallback) {
        uploadTrigger.forceTrigger(type, callback)
    }

    fun submit(submitItem: UploadItem, callback: UploadCallback?) {
        uploadQueue.submit(submitItem, callback)
    }

    companion object {
        private lateinit var sInstance: UploadManager

        val instance: UploadManager
            get() = sInstance

        /** The application the uploader was set up for; a second init for it does nothing. */
        private var initContext: Context? = null

        @Synchronized
        fun init(context: Context) {
            // Using the application context makes calls from different components of one app count
            // as the same init.
            val app = context.applicationContext ?: context
            // A repeat init with the same application returns early, while a different context
            // replaces the whole instance.
            if (initContext === app) return
            UploaderLog.d("init")
            sInstance = UploadManager(app)
            initContext = app
        }
    }

    /**
     * Order matters: each component is built from ones created before it, and onAppCreate runs
     * last, after every field is set.
     */
    init {
        uploadStorage = UploadStorage(context)
        uploadWorker = UploadWorker(context, uploadStorage)
        requestFactory = UploadJobManager(context, uploadStorage)
        uploadTrigger = UploadTrigger(uploadWorker, requestFactory)
        uploadQueue = UploadSubmitter(uploadStorage, uploadTrigger)
        uploadTrigger.onAppCreate(context)
    }
}

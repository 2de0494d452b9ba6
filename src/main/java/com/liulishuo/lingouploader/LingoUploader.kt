package com.liulishuo.lingouploader

import android.content.Context

/**
 * The app's entry to the uploader: [init] once in the main process after the uploaders are
 * registered ([UploaderRegistry]); [getScheduler] then takes items and forced uploads.
 */
object LingoUploader {

    @JvmStatic
    fun init(context: Context) {
        UploadManager.init(context)
    }

    /** Throws until [init] has run. */
    @JvmStatic
    fun getScheduler(): UploadManager = UploadManager.instance
}

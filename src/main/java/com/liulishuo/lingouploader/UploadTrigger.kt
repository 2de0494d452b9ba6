/*
 * Decides when uploads run. onAppCreate starts the startup job and watches connectivity broadcasts
 * and the process coming to the foreground; chosen transitions restart the periodic job. onSubmit
 * starts a per-type job after enough submits, and forceTrigger uploads one type at once.
 */
package com.liulishuo.lingouploader

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class UploadTrigger(private val uploadEngine: UploadWorker, private val uploadJobManager: UploadJobManager) {

    companion object {
        /**
         * Starts the upload triggers of this process (network changes, coming to the foreground,
         * the startup job): sets up the uploader, whose trigger they are, once per application.
         */
        @JvmStatic
        fun start(context: Context) {
            UploadManager.init(context)
        }
    }

    /**
     * Starts at -1, which matches no transition, so the first network callback only records the
     * type.
     */
    private var lastNetworkType = -1L

    fun forceTrigger(type: String, callback: UploadCallback) {
        // Runs on a new thread each call, so the caller is not blocked. Any exception from upload
        // goes to onError.
        Thread {
            try {
                UploaderLog.debug("forceTrigger type = $type")
                uploadEngine.upload(type, forceUpload = true)
                callback.onComplete()
            } catch (e: Exception) {
                callback.onError(e)
            }
        }.start()
    }

    fun onAppCreate(context: Context) {
        UploaderLog.debug("onAppCreate")
        uploadJobManager.startStartupJob()
        context.registerReceiver(NetworkChangeReceiver(this), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        val lifecycleOwner = ProcessLifecycleOwner.get()
        val observer = object : LifecycleObserver {
            private var backgroundedAt: Long = 0
            private var firstForeground = true

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onAppForeground() {
                UploaderLog.debug("onAppForeground")
                // The first ON_START follows process start with no background time, so it is
                // skipped.
                if (!firstForeground) {
                    val duration = SystemClock.elapsedRealtime() - backgroundedAt
                    UploaderLog.debug("onAppForeground duration = $duration")
                    // The job runs only when more than 300,000 ms of elapsedRealtime, which
                    // includes sleep, have passed. For example, 299,999 ms does nothing.
                    if (duration > 5 * 60 * 1000) {
                        uploadJobManager.startPeriodicUploadJob()
                    }
                }
                firstForeground = false
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onAppBackground() {
                UploaderLog.debug("onAppBackground")
                backgroundedAt = SystemClock.elapsedRealtime()
            }
        }
        // Lifecycle 2.3+ takes observers only on the main thread: from another thread it is added
        // there.
        if (Looper.myLooper() == Looper.getMainLooper()) lifecycleOwner.lifecycle.addObserver(observer)
        else Handler(Looper.getMainLooper()).post { lifecycleOwner.lifecycle.addObserver(observer) }
    }

    fun onNetworkChanged(networkType: Long) {
        UploaderLog.debug("onNetworkChanged preNetworkType = ${NetworkTypes.toString(lastNetworkType)} changedNetworkType = ${NetworkTypes.toString(networkType)}")
        // network type codes are the ones NetworkTypes describes
        if (lastNetworkType == 0L && (networkType == 1L || networkType == 2L)) {
            uploadJobManager.startPeriodicUploadJob()
        } else if (lastNetworkType == 2L && networkType == 1L) {
            uploadJobManager.startPeriodicUploadJob()
        }
        lastNetworkType = networkType
    }

    fun onSubmit(submitItem: UploadItem) {
        val uploader = UploaderRegistry.get(submitItem.type)
        // Falls back to the shared default, whose trigger count is 10, when the lookup gives no
        // config.
        val config = uploader?.store ?: UploadConfig.getDefaultInstance()
        val triggerUploadCount = config.getTriggerUploadCount()
        val count = UploadIdTracker.addId(submitItem.type, submitItem.id)
        UploaderLog.debug("onSubmit type = ${submitItem.type} count = $count triggerUploadCount = $triggerUploadCount")
        // The comparison is strictly greater, so with the default 10 the job starts when addId
        // returns 11. The type's tracked ids are then cleared.
        if (count > triggerUploadCount) {
            uploadJobManager.startSpecifyTypeJob(submitItem.type)
            UploadIdTracker.clearType(submitItem.type)
        }
    }
}

/*
 * Checks free disk space each time the app process comes to the foreground and opens an error
 * dialog when space is short. init registers a process-lifecycle observer whose ON_RESUME callback
 * builds a Completable from StorageChecker. The measurement runs on the io scheduler, and the
 * result is delivered on the main scheduler to InspectErrorSubscriber. StorageChecker sums
 * internal and external free bytes and signals a StorageException below threshold. The subscriber
 * launches DiskInspectorErrorDialogActivity only for that exception type.
 */
package com.liulishuo.lingodarwin.center.disk

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.activity.DiskInspectorErrorDialogActivity
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.constant.StoragePaths
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import rx.Completable
import rx.CompletableEmitter
import rx.functions.Action1

object DiskInspector {
    // Minimum free space in bytes, summed over internal and external storage.
    var threshold: Long = 1048576000L
        /**
         * The value equals 1000 MB as computed by bytesToMegabytes, and only this object can
         * change it.
         */
        private set

    private val appForegroundObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun appForeground() {
            checkStorage()
        }
    }

    fun init(context: Context) {
        AppLogger.info("DiskInspector", "init")
        AppLogger.info("DiskInspector", "add observer")
        // Removing before adding keeps repeated init calls from registering the observer twice, so
        // each resume triggers a single check.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appForegroundObserver)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appForegroundObserver)
    }

    class InspectErrorSubscriber internal constructor() : ActionSubscriber() {
        override fun onError(e: Throwable?) {
            super.onError(e)
            AppLogger.error("DiskInspector", "inspect error", e)
            if (e is StorageException) {
                AppLogger.info("DiskInspector", "available space is too small, go to setting")
                val app = DWApplicationContext.getApp()
                DiskInspectorErrorDialogActivity.start(app)
            }
        }
    }

    private fun checkStorage() {
        Completable.fromEmitter(StorageChecker).subscribeOn(Schedulers2.io()).observeOn(Schedulers2.main()).subscribe(InspectErrorSubscriber())
    }

    private object StorageChecker : Action1<CompletableEmitter> {
        override fun call(emitter: CompletableEmitter) {
            inspect(emitter)
        }

        fun inspect(emitter: CompletableEmitter) {
            val internalSize = StoragePaths.getAvailableInternalStorageSize()
            AppLogger.info("DiskInspector", "availableInternalStorageSize:" + bytesToMegabytes(internalSize) + " MB")
            // External space counts as 0 unless access is granted and storage is available, so in
            // that case only internal space is compared.
            val externalSize = if (StoragePaths.canAccessExternalStorage(DWApplicationContext.getApp()) && StoragePaths.isExternalStorageAvailable()) StoragePaths.getAvailableExternalStorageSize() else 0L
            AppLogger.info("DiskInspector", "availableExternalStorageSize:" + bytesToMegabytes(externalSize) + " MB")
            // For example, 600 MB internal plus 300 MB external is 900 MB, which is below the 1000
            // MB threshold, so an error is emitted.
            if (internalSize + externalSize < threshold) {
                emitter.onError(StorageException("Available External Storage Size is :" + bytesToMegabytes(externalSize) + " MB"))
            } else {
                emitter.onCompleted()
            }
        }
    }

    private fun bytesToMegabytes(bytes: Long): Long {
        // Integer division truncates, so 1572863 bytes logs as 1 MB.
        return bytes / 1024 / 1024
    }
}

/*
 * Sets up leak detection at startup by installing the leak watcher for the app's channel and
 * sending each reported leak to a LeakCacheUploader. The uploader pushes leaks with up to
 * maxConcurrency uploads in flight and retries each one retryCount times. It keeps failed leaks in
 * the leak cache directory, which it reads again every 60 seconds.
 */
package com.liulishuo.lingodarwin.center.leak

import android.app.Application
import com.liulishuo.leakpush.LeakInfo
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.DWApkConfig
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingoleaks.install
import com.squareup.leakcanary.RefWatcher
import java.io.File
import java.util.concurrent.TimeUnit
import rx.Observable

object LeakDetector {

    private lateinit var refWatcher: RefWatcher

    fun start(application: Application, maxConcurrency: Int = 2, retryCount: Long = 3) {
        val uploader = createUploader(application, maxConcurrency, retryCount)
        val channel: String = DWApkConfig.getAppId()
        // The uploader is started first, so inputSubject is already subscribed when leaks start
        // arriving.
        refWatcher = application.install(channel, DWApkConfig.isMockEnabled(), uploader.inputSubject::onNext)
        AppLogger.info("DWMemoryLeakHelper", "is leakcanary enable: ${refWatcher != RefWatcher.DISABLED} : $refWatcher")
    }

    private fun createUploader(application: Application, maxConcurrency: Int, retryCount: Long): LeakCacheUploader<LeakInfo> {
        return LeakCacheUploader<LeakInfo>().apply {
            start(application,
                    Observable.interval(60, TimeUnit.SECONDS),
                    maxConcurrency, retryCount,
                    File(AppConstants.LEAK_CACHE_DIR),
                    LeakInfo::class.java,
                    { context, info -> with(info) { context.push() } })
        }
    }
}

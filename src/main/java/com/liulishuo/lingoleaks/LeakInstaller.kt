package com.liulishuo.lingoleaks

import android.app.Application
import com.liulishuo.leakpush.LeakInfo
import com.squareup.leakcanary.RefWatcher

object LeakInstaller {
    private var listener: (LeakInfo) -> Unit = {}

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun install(application: Application, appName: String, debug: Boolean,
                listener: (LeakInfo) -> Unit): RefWatcher {
        // Only the listener is kept; the returned watcher is RefWatcher.DISABLED, so no references are
        // watched.
        this.listener = listener
        return RefWatcher.DISABLED
    }
}

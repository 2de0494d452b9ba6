/*
 * Provides an Application.install extension that stores the given leak listener in a file-level
 * variable and returns the disabled RefWatcher.
 */
@file:JvmName("LeakInstaller")

package com.liulishuo.lingoleaks

import android.app.Application
import com.liulishuo.leakpush.LeakInfo
import com.squareup.leakcanary.RefWatcher

private var listener: (LeakInfo) -> Unit = {}

@Suppress("UNUSED_PARAMETER")
fun Application.install(appName: String, debug: Boolean,
                        listener: (LeakInfo) -> Unit): RefWatcher {
    com.liulishuo.lingoleaks.listener = listener
    return RefWatcher.DISABLED
}

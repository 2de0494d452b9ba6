/*
 * Initializes crash capture, attaching the application context first, because CrashHandler's
 * reports later read it back.
 */
package com.liulishuo.breakpad

import android.content.Context
import com.liulishuo.thanossdk.utils.StoragePaths

object Breakpad {
    fun init(context: Context) {
        BreakpadContext.attach(context)
        StoragePaths.getCrashProtoDir(context)
        CustomBreakpadInit.init(context)
        CrashHandler.install(context)
    }
}

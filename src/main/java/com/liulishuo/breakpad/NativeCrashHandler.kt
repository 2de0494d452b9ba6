package com.liulishuo.breakpad

import android.content.Context
import android.util.Log

/**
 * The app's entry to crash reporting: [Breakpad] for native crashes and [CrashHandler] for Java ones.
 */
class NativeCrashHandler private constructor() {

    companion object {
        @JvmField
        val instance = NativeCrashHandler()
    }

    /**
     * Where the native library cannot be loaded, native crashes go unreported and Java crashes are
     * still reported.
     */
    fun init(context: Context) {
        try {
            Breakpad.init(context)
        } catch (e: LinkageError) {
            Log.w("NativeCrashHandler", "no native crash handler: $e")
            CrashHandler.install(context)
        }
    }
}

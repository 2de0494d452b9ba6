/*
 * Decides, for each uncaught exception, whether to swallow it or hand it to the previous default
 * handler. Registered cases are asked in insertion order, and the first that returns true makes
 * the crash recoverable, unless an OutOfMemoryError appears in the cause chain. On the main
 * thread, recovery re-enters the Looper loop so the app keeps running. On other threads, recovery
 * only notifies the listener and lets the thread end.
 */
package com.liulishuo.optimizer.crash

import android.os.Looper
import java.util.LinkedList

internal open class CrashRecoveryHandler(
    private val defaultHandler: Thread.UncaughtExceptionHandler? = null,
    private val listener: CrashRecovery.RecoveryListener? = null,
    private val recoverMode: RecoverMode = RecoverMode.RECOVER_ONCE
) : Thread.UncaughtExceptionHandler {

    private val recoveryCases = LinkedList<CrashHandler>()

    fun addRecoveryCase(recoveryCase: CrashHandler): Boolean {
        synchronized(recoveryCases) {
            return recoveryCases.add(recoveryCase)
        }
    }

    private fun canRecover(thread: Thread, throwable: Throwable): Boolean {
        synchronized(recoveryCases) {
            // An exception thrown by any case is swallowed and counts as not recoverable, so a
            // faulty case cannot stop the crash from being forwarded.
            try {
                recoveryCases.forEach {
                    if (it.handleCrash(thread, throwable)) {
                        return true
                    }
                }
            } catch (ex: Throwable) {
            }
            return false
        }
    }

    private fun passToDefaultHandler(thread: Thread, throwable: Throwable) {
        defaultHandler?.let {
            if (it != this@CrashRecoveryHandler) { // skip when this handler is itself the previous default handler
                listener?.onPassToDefaultHandler(thread, throwable, it)
                it.uncaughtException(thread, throwable)
            }
        }
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        CrashLogger.debug("uncaughtException, thread:$thread, exception:$exception")
        try {
            if (!isOutOfMemory(exception) && canRecover(thread, exception)) {
                if (thread == Looper.getMainLooper().thread) {
                    CrashLogger.debug("Recover main loop")
                    listener?.onRecoverMainLoop(exception)
                    // A crash in a later message escapes loop() and this loop, and lands in the
                    // catch below, where recoverMode decides its fate.
                    while (true) {
                        android.os.Looper.loop()
                    }
                } else {
                    listener?.onRecoverThread(thread, exception)
                }
            } else {
                passToDefaultHandler(thread, exception)
            }
        } catch (throwable: Throwable) {
            CrashLogger.debug("Got last hit, thread:$thread, exception:$throwable")
            // RECOVER_ONCE forwards the new throwable to the previous handler. RECOVER_INFINITE
            // recurses, so the full decision runs again. Any other mode drops the throwable.
            when (recoverMode) {
                RecoverMode.RECOVER_ONCE -> passToDefaultHandler(thread, throwable)
                RecoverMode.RECOVER_INFINITE -> uncaughtException(thread, throwable)
                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun isOutOfMemory(t: Throwable?): Boolean {
        var localThrowable: Throwable? = t
        var cnt = 0
        while (localThrowable != null) {
            if (localThrowable is OutOfMemoryError) {
                return true
            }
            // Caps the walk of the cause chain. The throwable and its first 21 causes are checked,
            // so an OutOfMemoryError at link 23 or deeper is not detected.
            if (cnt++ > 20) {
                return false
            }
            localThrowable = localThrowable.cause
        }
        return false
    }
}

package com.liulishuo.optimizer.crash

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the uncaught crashes through [CrashRecovery]'s handler and tells every added listener what
 * became of each: a thread or the main loop recovered, or the crash passed on to the default handler.
 */
object CrashMonitor {

    interface Listener {
        /** A recovery case claimed the crash of a thread other than the main one. */
        fun onThreadCrashed(thread: Thread, error: Throwable)

        /** No case claimed the crash; [defaultHandler] gets it next. */
        fun onUncaughtException(thread: Thread, error: Throwable, defaultHandler: Thread.UncaughtExceptionHandler)

        /** A recovery case claimed a crash of the main thread, whose loop goes on. */
        fun onLoopRecovered(error: Throwable)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    private val dispatcher = object : CrashRecovery.RecoveryListener {
        override fun onRecoverMainLoop(throwable: Throwable) {
            listeners.forEach { it.onLoopRecovered(throwable) }
        }

        override fun onRecoverThread(thread: Thread, throwable: Throwable) {
            listeners.forEach { it.onThreadCrashed(thread, throwable) }
        }

        override fun onPassToDefaultHandler(
            thread: Thread,
            throwable: Throwable,
            defaultHandler: Thread.UncaughtExceptionHandler
        ) {
            listeners.forEach { it.onUncaughtException(thread, throwable, defaultHandler) }
        }
    }

    /**
     * The first listener installs the handler (with the recovery mode [RecoverMode.RECOVER_ONCE]),
     * unless a recovery case installed it before.
     */
    @JvmStatic
    fun addListener(listener: Listener) {
        synchronized(this) {
            if (listeners.isEmpty()) {
                CrashRecovery.configure(dispatcher)
                CrashRecovery.install()
            }
            listeners.add(listener)
        }
    }
}

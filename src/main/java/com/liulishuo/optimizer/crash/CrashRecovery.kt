/*
 * Installs one process-wide uncaught-exception handler on first use and chains it to whatever
 * default handler existed at that moment. configure only stores the listener and mode, which are
 * read once, when the handler is built, so it must run before addRecoveryCase or install. After
 * that, configure has no effect on the installed handler.
 */
package com.liulishuo.optimizer.crash

/**
 * 崩溃自恢复：安装默认的 UncaughtExceptionHandler，可以使用 addRecoveryCase 方法
 * 来添加自定义的 RecoveryCase 而不改变原始的代码结构和调用链。
 */
object CrashRecovery {

    interface RecoveryListener {

        fun onRecoverMainLoop(throwable: Throwable)

        fun onRecoverThread(thread: Thread, throwable: Throwable)

        fun onPassToDefaultHandler(
            thread: Thread,
            throwable: Throwable,
            defaultHandler: Thread.UncaughtExceptionHandler
        )
    }

    private var listener: RecoveryListener? = null

    private var recoverMode: RecoverMode = RecoverMode.RECOVER_ONCE

    @JvmStatic
    @JvmOverloads
    fun configure(
        listener: RecoveryListener? = null,
        recoverMode: RecoverMode = RecoverMode.RECOVER_ONCE
    ) {
        this.listener = listener
        this.recoverMode = recoverMode
    }

    @JvmStatic
    fun addRecoveryCase(recoveryCase: CrashHandler): Boolean {
        ensureInstalled()

        // The handler is non-null after ensureInstalled, so the result is whatever the handler's
        // list add returns.
        return handler?.addRecoveryCase(recoveryCase) ?: false
    }

    /** Installs the handler without a recovery case, so crashes reach the listener. */
    internal fun install() {
        ensureInstalled()
    }

    private fun ensureInstalled() {
        if (handler == null) {
            // The previous default is captured here so that crashes this handler does not recover
            // still reach it.
            handler = CrashRecoveryHandler(Thread.getDefaultUncaughtExceptionHandler(), listener, recoverMode)
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    private var handler: CrashRecoveryHandler? = null
}

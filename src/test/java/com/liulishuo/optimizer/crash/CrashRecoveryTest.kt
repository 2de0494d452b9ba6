/*
 * Checks how CrashRecovery routes uncaught exceptions from background threads. A handler is
 * installed first so that configure finds it as the one to pass on to. One case claims
 * IllegalStateException, whether thrown directly or as the cause. The lists are guarded by
 * synchronized because the handlers run on the crashing threads. The finally block restores the
 * JVM-wide handler for later tests.
 */
package com.liulishuo.optimizer.crash

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * CrashRecovery installs itself as the default handler once; recovery cases claim crashes, the
 * rest (and every OutOfMemoryError) go to the handler that was there before.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashRecoveryTest {

    private val recovered = mutableListOf<Throwable>()
    private val passedOn = mutableListOf<Throwable>()

    private fun crashIn(error: Throwable) {
        // The uncaught exception goes through the default handler before the thread dies, and join
        // waits for that, so the lists are complete once crashIn returns.
        Thread { throw error }.apply { start(); join() }
    }

    @Test
    fun casesClaimTheirCrashesAndTheRestReachThePreviousHandler() {
        val previous = Thread.UncaughtExceptionHandler { _, e -> synchronized(passedOn) { passedOn.add(e) } }
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(previous)
        try {
            CrashRecovery.configure(object : CrashRecovery.RecoveryListener {
                override fun onRecoverMainLoop(throwable: Throwable) {}
                override fun onRecoverThread(thread: Thread, throwable: Throwable) {
                    synchronized(recovered) { recovered.add(throwable) }
                }
                override fun onPassToDefaultHandler(thread: Thread, throwable: Throwable, defaultHandler: Thread.UncaughtExceptionHandler) {
                    // The handler passed on must be the one installed just before configure.
                    assertSame(previous, defaultHandler)
                }
            })
            assertTrue(CrashRecovery.addRecoveryCase(CrashHandler { _, t -> t is IllegalStateException || t.cause is IllegalStateException }))

            val claimed = IllegalStateException("claimed")
            val unclaimed = IllegalArgumentException("unclaimed")
            // Its cause is an IllegalStateException, which the case would claim, yet the
            // OutOfMemoryError must still reach the previous handler.
            val outOfMemory = OutOfMemoryError("oom").apply { initCause(IllegalStateException("inner")) }
            crashIn(claimed)
            crashIn(unclaimed)
            crashIn(outOfMemory)

            assertEquals(listOf<Throwable>(claimed), recovered)
            assertEquals(listOf(unclaimed, outOfMemory), passedOn)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}

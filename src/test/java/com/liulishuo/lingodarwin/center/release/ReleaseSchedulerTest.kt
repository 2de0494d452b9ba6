/*
 * Checks ReleaseScheduler against the main looper's fake clock. Plain releasables run once when
 * the delay has passed. Need-auth releasables run only once a token is set, either at the delay or
 * after onAuthorized.
 */
package com.liulishuo.lingodarwin.center.release

import android.app.Application
import android.os.Looper
import com.liulishuo.lingodarwin.center.lifecycle.Releasable
import com.liulishuo.lingodarwin.center.network.DWApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The start hands ReleaseScheduler its put-off work and sets the delay last. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReleaseSchedulerTest {
    /**
     * A Releasable that counts its release calls, so a second run would show as 2.
     */
    private class Counting : Releasable {
        var released = 0
        override fun release() {
            released++
        }
    }

    /**
     * Advances Robolectric's main looper clock by the given milliseconds and runs everything due
     * by then.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @After
    fun signOut() = DWApi.setToken(null)

    @Test
    fun releasablesRunOnceAfterTheDelay() {
        val work = Counting()
        ReleaseScheduler.addReleasable(work)
        ReleaseScheduler.setDelay(5000L)

        idle(4999)
        assertEquals(0, work.released)
        idle(1)
        // At 4999 ms nothing had run; the last 1 ms reaches 5000 and the work runs.
        assertEquals(1, work.released)
        idle(10_000)
        // Ten more seconds do not run it again, so each releasable runs only once.
        assertEquals(1, work.released)
    }

    @Test
    fun needAuthReleasablesWaitForTheSignIn() {
        val work = Counting()
        ReleaseScheduler.addNeedAuthReleasable(work)
        ReleaseScheduler.setDelay(5000L)
        // With no token, 6000 ms passes the 5000 ms delay and the work still waits.
        idle(6000)
        assertEquals(0, work.released)

        DWApi.setToken("t0k")
        // The token is set before onAuthorized, and the work then runs within the next 5000 ms.
        ReleaseScheduler.onAuthorized()
        idle(5000)
        assertEquals(1, work.released)
    }

    @Test
    fun needAuthReleasablesRunAfterTheDelayWhenSignedIn() {
        // Signed in from the start, the need-auth work keeps to the same 3000 ms delay as plain
        // work.
        DWApi.setToken("t0k")
        val work = Counting()
        ReleaseScheduler.addNeedAuthReleasable(work)
        ReleaseScheduler.setDelay(3000L)
        idle(2999)
        assertEquals(0, work.released)
        idle(1)
        assertEquals(1, work.released)
    }
}

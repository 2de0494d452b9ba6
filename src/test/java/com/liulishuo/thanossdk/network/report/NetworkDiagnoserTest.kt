/*
 * Starts a NetworkDiagnoser with an app context that returns no telephony service, and checks that
 * its busy flag clears within 5 s after the failed run. AppContextHolder is shared, so the real
 * application is restored in finally.
 */
package com.liulishuo.thanossdk.network.report

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.liulishuo.thanossdk.AppContextHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkDiagnoserTest {

    @Test
    fun aDiagnosisThatFailsDoesNotLeaveTheDiagnoserBusy() {
        val app = RuntimeEnvironment.getApplication()
        // no telephony service: the task fails at its first step
        AppContextHolder.initialize(object : ContextWrapper(app) {
            // Returning the wrapper keeps code that asks for the application context on the null
            // telephony service.
            override fun getApplicationContext(): Context = this
            override fun getSystemService(name: String): Any? =
                if (name == Context.TELEPHONY_SERVICE) null else super.getSystemService(name)
        })
        try {
            val diagnoser = NetworkDiagnoser()
            // with no switches set the feature is on
            assertTrue(diagnoser.startDiagnosis(checkFrequency = false))
            val end = System.currentTimeMillis() + 5_000
            // Polls until the diagnoser is idle or 5 s pass; the assertion below fails if it is
            // still busy.
            while (diagnoser.isBusy() && System.currentTimeMillis() < end) Thread.sleep(20)
            assertFalse(diagnoser.isBusy())
        } finally {
            AppContextHolder.initialize(app)
        }
    }
}

/*
 * Checks two effects of the app's start-up path under Robolectric. Installing the pinner built by
 * CertPinnerFactory leaves a pinner that PublicKeyPinner.initializer can produce. A logger set
 * through CertPinnerLog receives the lines CertPinningTrustManager writes when both its baseline
 * and extra trust managers reject a chain. The first test reads the pinner back after install; the
 * second collects log lines into a list before driving the trust manager.
 */
package com.liulishuo.cert_pinner

import android.app.Application
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The pinner as the app's start installs it, and the logger it sets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CertPinnerFactoryTest {

    @Test
    fun `install builds the pinner from the app's key list`() {
        // The trailing lambda is left empty; only the pinner that install leaves behind is
        // checked.
        CertPinnerFactory.create(RuntimeEnvironment.getApplication()).install { }

        // Invoking initializer builds the pinner from what install stored there.
        val pinner = PublicKeyPinner.initializer()
        assertNotNull(pinner)
        // the shipped key list is empty, so no pinned host has keys to check against
        assertNull(pinner!!.pinnerSet.findPinnersForHost("api.example"))
    }

    /**
     * A trust manager whose server check always throws, naming itself in the message so the test
     * can tell whose rejection reached the caller and the log.
     */
    private class Rejecting(private val name: String) : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            throw CertificateException("$name says no")
        }
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }

    @Test
    fun `the logger set by the app hears a chain both trust managers reject`() {
        val lines = mutableListOf<String>()
        // Each line is recorded as level, a space, then message, which is why the expected strings
        // start with "d" and "e".
        CertPinnerLog.setLogger { level, message -> lines.add("$level $message") }

        try {
            // The chain is empty because Rejecting throws without reading it.
            CertPinningTrustManager(Rejecting("baseline"), Rejecting("extra")) { false }
                .checkServerTrusted(emptyArray(), "RSA")
            fail("the extra manager's rejection is thrown")
        } catch (e: CertificateException) {
            // The exception that escapes is the extra manager's, not the baseline's.
            assertEquals("extra says no", e.message)
        }
        // Both rejections are logged in order: the baseline at level d, then the extra one at
        // level e.
        assertEquals(
            listOf("d baseline certificates failed baseline says no", "e extra certificates failed extra says no"),
            lines
        )
    }
}

/*
 * Serves a fixed canary config over a raw loopback socket and checks CanaryChecker's two
 * per-device decisions. The first check starts the fetch, which finishes in the background, so the
 * test polls until the answer changes. With the config served here, device-1 ends up in the
 * android canary but not in the bypass one. When the socket is closed the fetch fails, the checker
 * clears its fetching flag, and it keeps answering no.
 */
package com.liulishuo.cert_pinner

import android.app.Application
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The canary config is fetched from a server on 127.0.0.1 in the background; until it arrives
 * every check says no.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanaryCheckerTest {

    private val server = ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))

    private fun serve(body: String) {
        Thread {
            // Keeps answering until the socket closes, so every fetch the checker makes gets the
            // same body; accept throws once the socket is closed, and the catch swallows that.
            while (!server.isClosed) {
                try {
                    server.accept().use { s ->
                        val reader = s.getInputStream().bufferedReader()
                        while (!reader.readLine().isNullOrEmpty()) { }
                        // body.length counts characters, which equals the byte count here because
                        // the body is plain ASCII.
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" +
                                "Content-Length: ${body.length}\r\nConnection: close\r\n\r\n$body").toByteArray())
                    }
                } catch (e: Exception) {
                }
            }
        }.apply { isDaemon = true }.start()
    }

    @After
    fun stop() = server.close()

    /**
     * Polls every 20 ms for up to ten seconds and returns true as soon as the check passes.
     */
    private fun eventually(check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (check()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun fetchedConfigDecidesBothCanaries() {
        serve("""{"android": 1.0, "bypassSSL": 0.0}""")
        val checker = CanaryChecker("http://127.0.0.1:${server.localPort}/pkp")
        // nothing is cached yet: the first check starts the fetch and says no
        assertFalse(checker.isInAndroidCanary("device-1"))
        assertTrue(eventually { checker.isInAndroidCanary("device-1") })
        // With the same fetched config, the bypass check stays false.
        assertFalse(checker.isInBypassSslCanary("device-1"))
    }

    @Test
    fun failedFetchKeepsCanaryOffAndAllowsRetry() {
        // Closing the socket first makes the connection fail, so the fetch ends in an error.
        server.close()
        val checker = CanaryChecker("http://127.0.0.1:${server.localPort}/pkp")
        assertFalse(checker.isInAndroidCanary("device-1"))
        // fetching turning false shows the failed fetch has finished, leaving a later check free
        // to start another.
        assertTrue(eventually { !checker.fetching })
        assertFalse(checker.isInAndroidCanary("device-1"))
    }
}

/*
 * Checks DownloadUtils.download against a one-shot HTTP server on the loopback interface, and the
 * rules of TinkerPatchModel.from. serve answers a single connection on a background thread with
 * the given status and body, so each download test calls it once before downloading. The Result
 * listener records which callback ran, and the asserts read it as soon as download returns.
 */
package com.liulishuo.oktinker

import android.app.Application
import com.liulishuo.oktinker.model.TinkerPatchModel
import com.liulishuo.oktinker.util.DownloadUtils
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The patch server's answer and the patch download, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PatchDownloadTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Port 0 picks a free port, read back through localPort. JUnit builds a new instance for each
     * test, so each test gets its own socket, which stop closes.
     */
    private val server = ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))
    /**
     * 5000 bytes cycling through 0 to 250, so a shifted, cut short or padded file fails the
     * byte-for-byte comparison.
     */
    private val patch = ByteArray(5000) { (it % 251).toByte() }

    @After
    fun stop() = server.close()

    private fun serve(status: String, body: ByteArray) {
        Thread {
            // Any failure ends the thread silently, including the socket being closed by stop
            // before a client connected. As a daemon, the thread cannot keep the JVM alive.
            try {
                server.accept().use { s ->
                    val reader = s.getInputStream().bufferedReader()
                    // Reads and discards the request up to the blank line after the headers. A
                    // null from readLine at end of stream also ends the loop.
                    while (!reader.readLine().isNullOrEmpty()) { }
                    // Content-Length and Connection: close tell the client where the body ends,
                    // and use closes the socket once the write is done.
                    s.getOutputStream().write("HTTP/1.1 $status\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray() + body)
                }
            } catch (e: Exception) {
            }
        }.apply { isDaemon = true }.start()
    }

    private class Result : DownloadUtils.DownloadListener2 {
        var succeeded = false
        var error: Exception? = null
        override fun onSuccess() { succeeded = true }
        override fun onError(e: Exception) { error = e }
    }

    @Test
    fun downloadSavesThePatchUnderItsName() {
        serve("200 OK", patch)
        // The patches folder does not exist yet. The download works through a temp--1-42.apk file
        // next to the target, which must be gone once it succeeds.
        val target = File(folder.root, "patches/1-42.apk")
        val result = Result()
        DownloadUtils.download("http://127.0.0.1:${server.localPort}/patch", target, result)

        assertTrue(result.succeeded)
        assertArrayEquals(patch, target.readBytes())
        assertFalse(File(target.parentFile, "temp--1-42.apk").exists())
    }

    @Test
    fun missingPatchIsAnError() {
        serve("404 Not Found", ByteArray(0))
        val target = File(folder.root, "1-42.apk")
        val result = Result()
        DownloadUtils.download("http://127.0.0.1:${server.localPort}/patch", target, result)

        assertFalse(result.succeeded)
        // On a 404, the error message must contain the status code, and no file may be left at the
        // target.
        assertTrue(result.error!!.message!!.contains("404"))
        assertFalse(target.exists())
    }

    @Test
    fun patchModelRules() {
        val model = TinkerPatchModel.from(
            """{"versionTimestampUsec": 42, "percentage": 30, "appVersion": 7, "md5": "abc", "url": "http://127.0.0.1/p"}""")!!
        assertEquals(42L, model.versionTimestampUsec)
        assertEquals(30, model.percentage)
        // no patch for this version: nothing else is needed
        assertEquals(0L, TinkerPatchModel.from("""{"versionTimestampUsec": 0}""")!!.versionTimestampUsec)
        // a patch without its url cannot be fetched
        assertNull(TinkerPatchModel.from("""{"versionTimestampUsec": 42, "md5": "abc"}"""))
        // Text that is not JSON gives null instead of throwing.
        assertNull(TinkerPatchModel.from("not json"))
    }
}

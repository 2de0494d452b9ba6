/*
 * Runs OkDownloadSoDownloader against a local HttpServer that serves two known .so names and
 * answers 404 for anything else. One Recorder serves both as the downloader's SoDownloadListener
 * and as the SoDownloader.Callback of the download call. It counts starts, collects progress pairs
 * and errors, and releases its latch only in onSuccess. The first test checks that a stale file is
 * overwritten, that start is reported once and that progress ends at the combined size. The second
 * checks that a missing file yields exactly one error.
 */
package com.liulishuo.lingodarwin.center.dsl

import android.app.Application
import com.liulishuo.dynamicsoloader.SoDownloader
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkDownloadSoDownloaderTest {
    /**
     * A fresh temporary folder for each test holds the download targets.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Serves by the last path segment: a.so is 10 bytes of 1 and b.so is 20 bytes of 2. Any
        // other name gets 404 with length -1, meaning no body, and the exchange is closed.
        server.createContext("/") { exchange ->
            val name = exchange.requestURI.path.substringAfterLast('/')
            val bytes = when (name) {
                "a.so" -> ByteArray(10) { 1 }
                "b.so" -> ByteArray(20) { 2 }
                else -> null
            }
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            } else {
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * onError only records the throwable. Only onSuccess marks success and counts the latch down.
     */
    private class Recorder : SoDownloadListener, SoDownloader.Callback {
        val done = CountDownLatch(1)
        var starts = 0
        val progress = CopyOnWriteArrayList<Pair<Long, Long>>()
        val errors = CopyOnWriteArrayList<Throwable?>()
        var succeeded = false
        override fun started() { starts++ }
        override fun progress(downloaded: Long, total: Long) { progress.add(downloaded to total) }
        override fun onSuccess() { succeeded = true; done.countDown() }
        override fun onError(e: Throwable?) { errors.add(e) }
    }

    /**
     * Builds an item with the server URL, a target file in the temp folder, the expected size and
     * the name.
     */
    private fun item(name: String, size: Long) = SoDownloader.DownloadItem(base + name, File(folder.root, name).path, size, name)

    @Test
    fun downloadsEveryItemAndReportsProgressAgainstTheWholeSet() {
        val recorder = Recorder()
        // The stale a.so holds 26 characters. After the download its length must be 10, so it has
        // been replaced rather than kept or appended to.
        val stale = File(folder.root, "a.so").apply { writeText("old content that is longer") }
        OkDownloadSoDownloader(recorder).download(listOf(item("a.so", 10), item("b.so", 20)), recorder)
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS))
        assertTrue(recorder.succeeded)
        assertTrue(recorder.errors.isEmpty())
        assertEquals(10L, stale.length())
        assertEquals(20L, File(folder.root, "b.so").length())
        // One start for the whole set, not one per item.
        assertEquals(1, recorder.starts)
        // The last progress pair is measured against the whole set: 10 + 20 = 30 of 30.
        assertEquals(30L to 30L, recorder.progress.last())
    }

    @Test
    fun aMissingFileIsReportedAsAnError() {
        val recorder = Recorder()
        // gone.so gets the server's 404 answer.
        OkDownloadSoDownloader(recorder).download(listOf(item("gone.so", 5)), recorder)
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS))
        assertEquals(1, recorder.errors.size)
    }
}

/*
 * Runs the Thanos SDK against a JDK HttpServer on a loopback port. The server records each
 * request, answers the config request with its own address as host, and refuses crash files with a
 * 500. One test checks that the crash uploader gives up after three refusals in a row and leaves
 * the files in place. The other initializes the SDK, records a metric, a log line and a click, and
 * waits until all three arrive in /upload bodies. waitFor polls those conditions while advancing
 * Robolectric's main looper.
 */
package com.liulishuo.thanossdk

import android.app.Application
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import org.robolectric.RuntimeEnvironment
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.network.CrashFileUploader
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import thanos.ClientActionEvent
import thanos.ClientLog
import thanos.ClientCustomPerformanceMetrics
import thanos.Thanos

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThanosReportTest {
    /**
     * One captured request: its path, query, Authorization header and raw body.
     */
    private class Received(val path: String, val query: String?, val auth: String?, val body: ByteArray)

    private val received = CopyOnWriteArrayList<Received>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes()
            received.add(Received(ex.requestURI.path, ex.requestURI.query, ex.requestHeaders.getFirst("Authorization"), body))
            // the config answer names the report host again; without it the SDK falls back to its default host
            val answer = if (ex.requestURI.path.endsWith("/config/v2")) """{"host": "$host", "heartbeatInterval": 60}""" else "{}"
            val bytes = answer.toByteArray()
            // crash files are refused, as by a failing server
            ex.sendResponseHeaders(if (ex.requestURI.path == "/upload/crash") 500 else 200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /**
     * Must follow server, since it reads the bound port.
     */
    private val host: String = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    private fun waitFor(what: String, condition: () -> Boolean) {
        // 20 s deadline for every wait.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // Fails with the message once the deadline has passed and the condition is still
            // false.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // background handlers run on Robolectric's clock: let it move on
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // Real time lets the SDK's own threads and the server threads make progress between
            // polls.
            Thread.sleep(50)
        }
    }

    /** Undoes the 4-byte length framing of the log file and decodes each Thanos envelope. */
    private fun envelopes(multipart: ByteArray): List<Thanos> {
        // ISO-8859-1 maps each byte to one char, so indexes found in text are also byte offsets
        // into multipart.
        val text = String(multipart, Charsets.ISO_8859_1)
        // The first blank line ends the part headers; +4 skips the "\r\n\r\n" itself.
        val start = text.indexOf("\r\n\r\n") + 4
        // The last "\r\n--" opens the closing boundary, so the file content ends just before it.
        val end = text.lastIndexOf("\r\n--")
        val file = DataInputStream(ByteArrayInputStream(multipart, start, end - start))
        val out = mutableListOf<Thanos>()
        while (file.available() > 0) {
            // Each record is a 4-byte big-endian length followed by that many bytes. A 10-byte
            // envelope, for example, is 00 00 00 0A and then its 10 bytes. The loop runs until no
            // bytes remain.
            val bytes = ByteArray(file.readInt())
            file.readFully(bytes)
            out.add(Thanos.ADAPTER.decode(bytes))
        }
        return out
    }

    @Test
    fun `crash files stop uploading after three failures in a row`() {
        val context = RuntimeEnvironment.getApplication()
        val config = PreferenceStore.getPreferences(context)
        // The uploader reads its host from this setting, pointing it at the local server.
        config.edit { putValue(this, hostSetting, host) }
        // Four files, so a fourth upload would show that the uploader did not stop after three
        // failures.
        val files = (1..4).map { File.createTempFile("crash", ".pb").apply { writeText("crash $it") } }

        CrashFileUploader().uploadCrashFiles(files.toTypedArray(), config, OkHttpClient())
        // A fixed pause before counting. A count of exactly 3 also shows that no fourth attempt
        // came within it.
        Thread.sleep(500)

        assertEquals(3, received.count { it.path == "/upload/crash" })
        // Refused uploads do not delete the files.
        assertTrue(files.all { it.exists() })
    }

    @Test
    fun `a metric report and a click are written and uploaded through the SDK's client to the report host`() {
        val context = RuntimeEnvironment.getApplication()
        PreferenceStore.getPreferences(context).edit { putValue(this, hostSetting, host) }

        // The user id 42L appears later as user_id=42 in the config query and as "42" in
        // client_meta.
        ThanosApi2.getApiInstance().initialize(context, "app-1", "device-1", "secret", 42L, OkHttpClient.Builder(), false)
        waitFor("the native store to open") { ThanosApi2.apiCallback?.isInitSuccess() == true }
        waitFor("the config request") { received.any { it.path == "/config/v2" } }
        val config = received.first { it.path == "/config/v2" }
        assertTrue(config.query!!.contains("user_id=42"))
        assertTrue(config.query.contains("os_type=ANDROID"))

        ThanosApi2.getApiInstance().reportMetric("lesson", "load", 1.5, mapOf("id" to "7"))
        ThanosApi2.getApiInstance().d("net.http", "request sent") // the app's log calls (LoggerFacade)
        val button = View(context)
        FrameLayout(context).apply { addView(View(context)); addView(button) }
        BehaviorTracker.reportClick(button)
        // Lambdas, so every poll re-reads the uploads received so far. The three messages may
        // arrive in separate uploads.
        val uploads = { received.filter { it.path == "/upload" } }
        val sent = { uploads().flatMap { envelopes(it.body) } }
        waitFor("the messages to be uploaded") {
            sent().map { it.message_name }.containsAll(listOf("ClientCustomPerformanceMetrics", "ClientActionEvent", "ClientLog"))
        }

        // Basic auth over "app-1:secret". NO_WRAP keeps Base64 from appending a line break.
        assertEquals("Basic " + Base64.encodeToString("app-1:secret".toByteArray(), Base64.NO_WRAP), uploads().first().auth)
        // (an earlier test's metrics, clicks and logs may still be in the store: this test's are among them)
        val envelope = sent().single { it.message_name == "ClientCustomPerformanceMetrics" &&
            ClientCustomPerformanceMetrics.ADAPTER.decode(it.message_bytes).domain == "lesson" }
        assertEquals("42", envelope.common_property.client_meta.user_login)
        assertEquals("app-1", envelope.common_property.client_meta.app_id)
        val metric = ClientCustomPerformanceMetrics.ADAPTER.decode(envelope.message_bytes)
        assertEquals("load", metric.action)
        // A delta of 0.0 demands exact equality.
        assertEquals(1.5, metric.value, 0.0)
        assertEquals(mapOf("id" to "7"), metric.attributes)
        // the click is sent as an action event with the view's path from the window root
        val clicks = sent().filter { it.message_name == "ClientActionEvent" }.map { ClientActionEvent.ADAPTER.decode(it.message_bytes).action_view_id }
        // Index 1 because the button is the FrameLayout's second child, after the plain View at 0.
        assertTrue("/MainWindow/android.view.View[1]" in clicks)
        val logs = sent().filter { it.message_name == "ClientLog" }.map { ClientLog.ADAPTER.decode(it.message_bytes) }
        assertTrue(logs.any { it.tag == "net.http" && it.message_body == "request sent" })
    }
}

/*
 * Runs the uploader end to end against a fake OSS endpoint. A local HttpServer stores every
 * request it gets in puts and answers each one with the next status the test queued, or 200 once
 * the queue is empty. An OssUploader aimed at that server, with a credentials provider that counts
 * its fetches, is registered under "OSS" and then LingoUploader.init runs. Each test submits a
 * task and forces a trigger through the scheduler, waiting on both callbacks. It then checks the
 * recorded requests, the number of credential fetches and whether the payload file was deleted or
 * kept.
 */
package com.liulishuo.lingouploader

import android.app.Application
import com.liulishuo.uploader.aliyun.CredentialsProvider
import com.liulishuo.uploader.aliyun.OssUploadTask
import com.liulishuo.uploader.aliyun.OssUploader
import com.liulishuo.uploader.aliyun.StsCredentials
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A file submitted to the uploader is stored, then PUT to an OSS endpoint on 127.0.0.1, signed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadManagerTest {

    /**
     * One request as the server saw it. Header names are lowercased and only the first value of
     * each name is kept, so the tests can look up "date" or "authorization" without caring about
     * case.
     */
    private class Put(val method: String, val path: String, val headers: Map<String, String>, val body: ByteArray)

    private lateinit var server: HttpServer
    /**
     * A copy-on-write list, because the server's handler thread appends while the test thread
     * reads the size and the entries.
     */
    private val puts = CopyOnWriteArrayList<Put>()
    /**
     * Statuses are used up one per request, in order, and an empty queue means 200. Both the
     * handler thread and the tests lock on the deque itself before touching it.
     */
    private val statuses = ArrayDeque<Int>()
    /**
     * Counts calls to fetchCredentials and also numbers each secret, so the first fetch gives
     * "secret-1" and a second fetch gives "secret-2".
     */
    private val fetches = AtomicInteger()
    private lateinit var payload: File

    /**
     * The cache starts empty, so the first upload has to fetch. Each fetch makes new credentials,
     * stores them as the cached value and expires them 3600 seconds after the current epoch
     * second.
     */
    private val credentials = object : CredentialsProvider {
        // Marked volatile because the uploader's worker thread reads it and the fetch writes it.
        @Volatile var current: StsCredentials? = null
        override fun getCachedCredentials() = current
        override fun fetchCredentials(): StsCredentials {
            fetches.incrementAndGet()
            // The expiry is in seconds: currentTimeMillis / 1000 + 3600, which is one hour ahead.
            return StsCredentials("secret-${fetches.get()}", "token", "AKID", System.currentTimeMillis() / 1000 + 3600)
                .also { current = it }
        }
    }

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which is read back later through
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            puts += Put(exchange.requestMethod, exchange.requestURI.path, headers, exchange.requestBody.readBytes())
            // The status is taken under the same lock the tests use to queue codes, and the null
            // from an empty deque falls back to 200.
            val status = synchronized(statuses) { statuses.removeFirstOrNull() } ?: 200
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // This file is submitted as item-1. The tests expect it to be deleted after a successful
        // PUT and kept after a failed one.
        payload = File(app.cacheDir, "record-1.opus").apply { writeText("opus bytes") }
        // The endpoint override sends every upload to the local server, so the handler above
        // records the signed PUTs.
        UploaderRegistry.register(
            "OSS",
            OssUploader("", credentials, endpoint = "http://127.0.0.1:${server.address.port}")
        )
        LingoUploader.init(app)
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    /**
     * Starts an operation with a callback that releases a latch on either completion or error, and
     * fails if 10 seconds pass first. It then throws any reported error on the test thread. The
     * latch's countDown and await order the write of error before the read here.
     */
    private fun await(start: (UploadCallback) -> Unit) {
        val done = CountDownLatch(1)
        var error: Throwable? = null
        start(object : UploadCallback {
            override fun onComplete() = done.countDown()
            override fun onError(throwable: Throwable) {
                error = throwable
                done.countDown()
            }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        error?.let { throw it }
    }

    /**
     * The trigger is only forced after submit has reported completion, so the item is already
     * stored when the "OSS" type runs.
     */
    private fun submitAndTrigger() {
        await { LingoUploader.getScheduler().submit(OssUploadTask("item-1", "audio/record 1.opus", payload.path), it) }
        await { LingoUploader.getScheduler().forceTrigger("OSS", it) }
    }

    /**
     * Computes a Base64 HMAC-SHA1 of the text with the given secret, which is how the test works
     * out the signature it expects in the Authorization header.
     */
    private fun hmac(secret: String, text: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA1"))
        return Base64.getEncoder().encodeToString(mac.doFinal(text.toByteArray()))
    }

    @Test
    fun `a submitted file is put to OSS under its key, signed, and not sent again`() {
        submitAndTrigger()

        assertEquals(1, puts.size)
        val put = puts[0]
        assertEquals("PUT", put.method)
        // The key "audio/record 1.opus" arrives as the path with a leading slash, and
        // requestURI.path gives the space back decoded.
        assertEquals("/audio/record 1.opus", put.path)
        assertEquals("opus bytes", String(put.body))
        assertEquals("token", put.headers["x-oss-security-token"])
        // The string the test expects to be signed: the verb, two empty lines where Content-MD5
        // and Content-Type would go, the Date header the request actually carried, the
        // security-token header, and the resource "/".
        val signed = "PUT\n\n\n${put.headers["date"]}\nx-oss-security-token:token\n/"
        // Signed with the first fetch's secret "secret-1" under the access key id "AKID".
        assertEquals("OSS AKID:${hmac("secret-1", signed)}", put.headers["authorization"])
        assertFalse(payload.exists())

        // A second trigger finds nothing left to send, so the count stays at one.
        await { LingoUploader.getScheduler().forceTrigger("OSS", it) }
        assertEquals(1, puts.size)
    }

    @Test
    fun `a rejected token is fetched again and the file sent once more`() {
        // Only the first request is answered 403; the retry gets the default 200.
        synchronized(statuses) { statuses += 403 }

        submitAndTrigger()

        // Two PUTs and two fetches mean the 403 made the uploader fetch credentials again and
        // resend the file.
        assertEquals(2, puts.size)
        assertEquals(2, fetches.get())
        assertTrue(puts[1].headers["authorization"]!!.startsWith("OSS AKID:"))
        assertFalse(payload.exists())
    }

    @Test
    fun `a failed upload keeps the file and holds the item back`() {
        // The first request fails with 500, and no later status is queued.
        synchronized(statuses) { statuses += 500 }

        submitAndTrigger()
        // A second forced trigger sends nothing more, so the failed item is held back rather than
        // retried at once.
        await { LingoUploader.getScheduler().forceTrigger("OSS", it) }

        assertEquals(1, puts.size)
        assertTrue(payload.exists())
    }

    @Test
    fun `an empty file is refused at submit`() {
        payload.writeText("")
        // runCatching catches the error that await rethrows from onError, so its message can be
        // compared.
        val refused = runCatching {
            await { LingoUploader.getScheduler().submit(OssUploadTask("item-2", "audio/empty.opus", payload.path), it) }
        }
        assertEquals("submit file size should not be 0", refused.exceptionOrNull()?.message)
    }

    @Test
    fun `the eleventh item of a type starts its upload service, which sends them all on wifi`() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Makes the active network a connected Wi-Fi network, the condition this test's title
        // gives for the service to upload.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )
        // Cleared first, so that within this test the eleventh submit is the one expected to start
        // the service.
        UploadIdTracker.clearType("OSS")
        val started = mutableListOf<Intent>()
        // Runs 0..10, which is eleven items. After each submit, every service started so far is
        // collected; none may be SpecifyUploadService for i from 0 to 9, and exactly one for i =
        // 10.
        for (i in 0..10) {
            val file = File(app.cacheDir, "batch-$i.opus").apply { writeText("bytes $i") }
            await { LingoUploader.getScheduler().submit(OssUploadTask("batch-$i", "batch/$i.opus", file.path), it) }
            // Robolectric's shadow keeps a queue of started-service intents. generateSequence
            // pulls from it until it returns null and adds each intent to started.
            generateSequence { shadowOf(app).nextStartedService }.forEach { started += it }
            val specify = started.filter { it.component?.className == SpecifyUploadService::class.java.name }
            assertEquals(if (i < 10) 0 else 1, specify.size)
        }
        // single() also proves that the eleven submits together started the service exactly once.
        val intent = started.single { it.component?.className == SpecifyUploadService::class.java.name }
        assertEquals("OSS", intent.getStringExtra("type"))

        // Robolectric only records a started service's intent, so the service is created and given
        // its start command by hand here, with flags 0 and start id 1.
        Robolectric.buildService(SpecifyUploadService::class.java, intent).create().startCommand(0, 1)

        // The service uploads in the background with no callback, so the test polls every 50 ms
        // for eleven PUTs, for at most 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (puts.size < 11 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Compared as sets, because the order in which the batch is sent is not checked.
        assertEquals((0..10).map { "/batch/$it.opus" }.toSet(), puts.map { it.path }.toSet())
    }
}

/*
 * Drives a StudyTimeCollector whose store is Room-backed and whose StudyTimeUploader posts to a
 * JDK HttpServer on a free loopback port. The server decodes each POST body as a ClientRequest,
 * records it, and answers with the status in a volatile field, so tests can make uploads fail.
 * setUp sets the static collector config before anything collects, and tearDown clears it again so
 * it doesn't carry into the next test. The tests cover a successful upload, a failed upload
 * followed by a retry, a stop with no start, and collecting without a config.
 */
package com.liulishuo.studytimestat.collector

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.liulishuo.studytimestat.payload.ConversationRecord
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.studytimestat.proto.ActionPayload
import com.liulishuo.studytimestat.proto.ClientRequest
import com.liulishuo.studytimestat.store.StudyTimeStoreImpl
import com.liulishuo.studytimestat.upload.StudyTimeUploader
import com.sun.net.httpserver.HttpServer
import enums.BusinessType
import io.reactivex.schedulers.Schedulers
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Study time is stored through Room, then posted as ClientRequest bytes to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudyTimeCollectorTest {

    /**
     * One captured request: its path, its Content-Type and its body decoded as protobuf.
     */
    private class Post(val path: String, val contentType: String?, val request: ClientRequest)

    private lateinit var server: HttpServer
    /**
     * Thread-safe because the server handler appends on the server's threads while the test reads.
     */
    private val posts = CopyOnWriteArrayList<Post>()
    /**
     * Written by the test thread and read by the handler thread, so it needs visibility across
     * threads.
     */
    @Volatile private var status = 200
    private lateinit var store: StudyTimeStoreImpl
    private lateinit var collector: StudyTimeCollector<ConversationRecord, StayPageAction>
    /**
     * Store queries run on this thread rather than the test thread. Room refuses main-thread
     * queries by default, and Robolectric runs the test on the main thread.
     */
    private val db = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port. A backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            posts += Post(exchange.requestURI.path, exchange.requestHeaders.getFirst("Content-Type"), ClientRequest.ADAPTER.decode(body))
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
        // userLogin 42 and deviceId "device-1" are what the later client_meta assertions and the
        // store query expect.
        StudyTimeCollector.setConfig(
            StudyTimeCollector.Config(
                StudyTimeCollector.AppKind.Overlord, StudyTimeCollector.PlatformKind.Android,
                userLogin = 42, appVersion = "100", osVersion = "15", deviceId = "device-1",
                debug = true, logger = null
            )
        )
        store = StudyTimeStoreImpl(RuntimeEnvironment.getApplication())
        // The trailing slash is part of the base URL. Uploads arrive at /studytime/upload, as the
        // first test asserts.
        val uploader = StudyTimeUploader("http://127.0.0.1:${server.address.port}/", OkHttpClient())
        collector = StudyTimeCollector(store, uploader, "conversation_stay_page")
    }

    @After
    fun tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0)
        db.shutdown()
        // The config is static, so it is reset here. The last test also depends on a null config
        // making onStart throw.
        StudyTimeCollector.setConfig(null)
    }

    /** Starts, waits past the 500 ms floor and stops, on the io scheduler as the app's callers do. */
    private fun record(): List<com.liulishuo.studytimestat.proto.StudyTimeEvent> {
        collector.onStart()
        // The extra 100 ms absorbs timer slack, keeping the span above the floor so that it is
        // recorded.
        Thread.sleep(600)
        // blockingGet rethrows any error from the Single, which the failed-upload test catches
        // with runCatching.
        return collector.onStop(ConversationRecord("conv-1", "scene-1"), StayPageAction("chat"))
            .subscribeOn(Schedulers.io())
            .blockingGet()
    }

    /**
     * Future.get blocks until the query finishes and rethrows its failure wrapped in
     * ExecutionException.
     */
    private fun stored() = db.submit<List<Any?>> {
        store.queryEvents(42, BusinessType.Kind.CONVERSATION, ActionPayload.ActionType.STAY_PAGE)
    }.get()

    @Test
    fun `a stop uploads the recorded span and clears it from the store`() {
        val events = record()

        assertEquals(1, events.size)
        assertEquals(1, posts.size)
        val post = posts[0]
        assertEquals("/studytime/upload", post.path)
        assertEquals("application/octet-stream", post.contentType)
        assertEquals(42L, post.request.client_meta.user_login)
        assertEquals("device-1", post.request.client_meta.device_id)
        val sent = post.request.events.single()
        assertEquals(events[0].uuid, sent.uuid)
        assertEquals("conv-1", sent.business_payload.conversation_payload.conversation_id)
        assertEquals(BusinessType.Kind.CONVERSATION, sent.business_payload.business_type)
        assertEquals("chat", sent.action_payload.stay_page_payload.page_name)
        // An empty store after the upload shows that the sent event was deleted.
        assertEquals(emptyList<Any?>(), stored())
    }

    @Test
    fun `a failed upload keeps the event, and the next stop sends it again`() {
        // A 500 answer makes the upload fail.
        status = 500
        val failed = runCatching { record() }
        // The uploader's message sits on the cause, so the error coming out of onStop wraps the
        // sync failure.
        assertEquals("Sync failed.", failed.exceptionOrNull()?.cause?.message)
        assertEquals(1, stored().size)

        status = 204
        // The new span plus the one kept from the failed attempt give 1 + 1 = 2 events, sent
        // together in one POST.
        val events = record()

        assertEquals(2, events.size)
        // last() because the failed attempt also reached the server, so posts holds two requests.
        assertEquals(2, posts.last().request.events.size)
        assertEquals(emptyList<Any?>(), stored())
    }

    @Test
    fun `a stop without a start records and sends nothing`() {
        // Without onStart there is no span to close.
        val events = collector.onStop(ConversationRecord("conv-1", "scene-1"), StayPageAction("chat"))
            .subscribeOn(Schedulers.io())
            .blockingGet()

        assertEquals(emptyList<Any>(), events)
        assertEquals(0, posts.size)
    }

    @Test(expected = IllegalArgumentException::class)
    fun `collecting before the config is set fails`() {
        StudyTimeCollector.setConfig(null)
        // onStart checks the static config and throws IllegalArgumentException when it is null.
        collector.onStart()
    }
}

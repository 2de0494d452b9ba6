/*
 * Checks that bell's TimeCollectorProvider uploads a player's study time to the address in DWApi's
 * overlord property. A loopback HttpServer decodes each posted body as a ClientRequest and queues
 * it with its path. setUp also installs a global StudyTimeCollector config, and tearDown clears
 * both the property and the config. The test plays for a short time, then inspects the single
 * uploaded event's action and bell business payload.
 */
package com.liulishuo.engzo.bell

import android.app.Application
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.proto.ActionPayload
import com.liulishuo.studytimestat.proto.ClientRequest
import com.sun.net.httpserver.HttpServer
import enums.BusinessType
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A lesson's player reports its study time through bell's collector provider: the time goes to the
 * overlord address (the setting) as a bell course record with the player's action.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeCollectorProviderTest {

    private lateinit var server: HttpServer
    /**
     * Filled on the server's thread and read by the test with a timeout, hence a blocking queue.
     */
    private val posts = LinkedBlockingQueue<Pair<String, ClientRequest>>()

    @Before
    fun setUp() {
        // Port 0 picks a free port; the property below is built from the one bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            posts += exchange.requestURI.path to ClientRequest.ADAPTER.decode(exchange.requestBody.readBytes())
            // Length -1 sends a 200 with no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        // Points the overlord base URL at this server so uploads arrive here.
        System.setProperty(DWApi.OVERLORD_BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
        // Without a config the collector has no user, app or device data for the request; tearDown
        // resets it to null.
        StudyTimeCollector.setConfig(
            StudyTimeCollector.Config(
                StudyTimeCollector.AppKind.Overlord, StudyTimeCollector.PlatformKind.Android,
                userLogin = 7, appVersion = "100", osVersion = "15", deviceId = "device-1",
                debug = false, logger = null
            )
        )
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Clears process-wide state so later tests don't post to a stopped server.
        System.clearProperty(DWApi.OVERLORD_BASE_URL_PROPERTY)
        StudyTimeCollector.setConfig(null)
    }

    @Test
    fun playedVideoIsUploadedAsBellCourseTime() {
        val provider = TimeCollectorProvider(RuntimeEnvironment.getApplication())
        val listener = PlayerStatsListener(provider.pageCollector, BellCourseRecord("activity-1", "lesson-1"),
                RxManager.DefaultRxManager())

        // Start followed by pause after 600 ms gives one stretch of played time, which pause
        // causes to be uploaded.
        listener.onStart()
        Thread.sleep(600)
        listener.onPause()

        val post = posts.poll(10, TimeUnit.SECONDS)
        assertNotNull(post)
        val (path, request) = post!!
        assertEquals("/studytime/upload", path)
        // single fails unless exactly one event was sent.
        val event = request.events.single()
        assertEquals(ActionPayload.ActionType.PLAY_VIDEO, event.action_payload.action_type)
        assertEquals(BusinessType.Kind.BELL_COURSE, event.business_payload.business_type)
        assertEquals("lesson-1", event.business_payload.bell_payload.lesson_id)
        assertEquals("activity-1", event.business_payload.bell_payload.activity_id)
    }
}

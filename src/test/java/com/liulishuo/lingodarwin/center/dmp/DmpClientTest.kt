/*
 * Tests DmpClient against a JDK HttpServer on 127.0.0.1. The server answers every request with
 * whatever JSON the test put in answer. Setup starts the server, sets the RengineUrls base-URL
 * property and registers the app before calling DmpClient.init. That order lets init see the local
 * address. Each test fires requestPage and blocks on a latch until a callback arrives. It then
 * checks both the request the server saw and the parsed result.
 */
package com.liulishuo.lingodarwin.center.dmp

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.liulishuo.dmp.info.RengineUrls
import com.liulishuo.dmp.model.DmpError
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import com.liulishuo.lingodarwin.center.app.AppContext

/** DmpClient as the app's start sets it up, asking a dmp server on 127.0.0.1 for a page's box. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DmpClientTest {

    /**
     * Bound to loopback on port 0, and the real port is read back from server.address.
     */
    private lateinit var server: HttpServer
    /**
     * answer, asked and askedPath are written on the server's handler thread and read on the test
     * thread, so they are volatile.
     */
    @Volatile
    private var answer = ""
    @Volatile
    private var asked: JSONObject? = null
    @Volatile
    private var askedPath: String? = null

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Each request overwrites askedPath and asked with its path and parsed JSON body. The
        // reply is always HTTP 200, with the exact byte length of answer.
        server.createContext("/") { exchange ->
            askedPath = exchange.requestURI.path
            asked = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = answer.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(RengineUrls.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        AppContext.setApp(RuntimeEnvironment.getApplication())
        DmpClient.init()
    }

    @After
    fun tearDown() {
        // stop(0) closes at once without waiting for open exchanges. Clearing the property keeps
        // the local address out of other tests.
        server.stop(0)
        System.clearProperty(RengineUrls.BASE_URL_PROPERTY)
    }

    /**
     * Either callback releases the latch, so await returns as soon as success or error arrives.
     */
    private class Result : DmpClient.DmpCallback<String> {
        val done = CountDownLatch(1)
        var boxId = -1
        var resources: List<DmpResourceModel<String>>? = null
        var error: DmpError? = null

        override fun onSuccess(boxId: Int, resources: List<DmpResourceModel<String>>?) {
            this.boxId = boxId
            this.resources = resources
            done.countDown()
        }

        override fun onError(error: DmpError) {
            this.error = error
            done.countDown()
        }
    }

    @Test
    fun `a page request posts the box ids and hands the parsed box to the callback`() {
        // One box, 10048, holding one resource with id 7, strategy 3 and string content "hello".
        answer = """{"code": 0, "msg": "ok", "data": [{"boxId": 10048, "contents": [
            {"resourceId": 7, "strategyId": 3, "strategyEndTimeSec": 100, "resourceContent": "hello"}]}]}"""
        val result = Result()
        DmpClient.requestPage("home", 10048, result)

        assertTrue(result.done.await(10, TimeUnit.SECONDS))
        // The request is expected on this fixed path, with the requested box id first in its
        // boxIds array.
        assertEquals("/auth/api/remoteResource/darwin", askedPath)
        assertEquals(10048, asked!!.getJSONArray("boxIds").getInt(0))
        assertEquals(10048, result.boxId)
        val resource = result.resources!!.single()
        assertEquals(7, resource.resourceId)
        assertEquals(3, resource.strategyId)
        assertEquals("hello", resource.resourceContent)
    }

    @Test
    fun `a failure code from the server reaches onError`() {
        // The HTTP status is still 200. The failure is carried only by code 500 in the body, and
        // the test expects its msg to reach onError.
        answer = """{"code": 500, "msg": "busy"}"""
        val result = Result()
        DmpClient.requestPage("home", 10048, result)

        assertTrue(result.done.await(10, TimeUnit.SECONDS))
        assertNotNull(result.error)
        assertTrue(result.error!!.msg == "busy")
    }
}

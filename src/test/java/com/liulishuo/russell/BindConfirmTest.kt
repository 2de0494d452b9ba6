/*
 * Runs BindConfirmChain against a local HTTP server that records each request under /api/v2/ and
 * answers each one with the same authentication result. The test passes a session to the chain
 * inside the API's scope and waits on a latch for the callback. It then checks the one request
 * sent and the access token parsed from the answer.
 */
package com.liulishuo.russell

import android.app.Application
import android.content.Context
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.okhttp3.RequestFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The bind confirmation of the real-name one-tap screen, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindConfirmTest {
    private lateinit var server: HttpServer
    /**
     * The server thread adds to this list while the test thread reads it, so the list must be
     * thread-safe.
     */
    private val seen = CopyOnWriteArrayList<String>()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, and getBaseURL reads that port back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler records the method, URI and body as one string. It then replies 200, sending
        // the body length before the fixed body.
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = """{"authenticationResult":{"accessToken":"at-2","refreshToken":"rt-2"}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * This object is built with the test instance, before start runs. getBaseURL reads the port
     * only when called, after the server has been bound.
     */
    private val api = object : RussellRxJava2Api {
        override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool-1"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun aBindConfirmationAnswersTheSessionsChallengeAndSignsIn() {
        val done = CountDownLatch(1)
        var result: MaybeAuthenticationResult? = null
        // with(api) supplies the API as the receiver that BindConfirmChain.process needs.
        with(api) {
            // A Left throws inside the callback, so the latch is never counted down and the await
            // below times out and fails.
            BindConfirmChain.process("session-1", context) {
                when (it) {
                    is Right -> result = it.value
                    is Left -> throw AssertionError(it.value)
                }
                done.countDown()
            }
        }
        // await returns false if no callback comes within 10 s. The latch also makes the write to
        // result visible to this thread.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // single fails unless exactly one request reached the server.
        val request = seen.single()
        assertTrue(request, request.startsWith("POST /api/v2/respond_to_auth_challenge {"))
        assertTrue(request, request.contains("\"session\":\"session-1\""))
        assertTrue(request, request.contains("\"challengeType\":\"BIND_CONFIRM\""))
        assertEquals("at-2", (result as MaybeAuthenticationResult.Success).toAuthenticationResult().accessToken)
    }
}

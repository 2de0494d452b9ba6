/*
 * Drives the renew extension on a Context against a local HttpServer. The server answers only the
 * initiate_auth path, replies with whatever is in answer and keeps the last request in seen. renew
 * must keep idling Robolectric's main looper while it waits, because the result callback is
 * delivered on the main thread and would never run otherwise. The two tests cover a renewed token
 * coming back as Right and a server error code coming back as Left.
 */
package com.liulishuo.russell

import android.app.Application
import android.content.Context
import android.os.Looper
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.okhttp3.RequestFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** AuthFlow.renew: InitiateRefreshToken's step posts to the sign-in server, the answer is narrowed, the result comes on the main thread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenewTokenTest {
    private lateinit var server: HttpServer
    /**
     * Set by each test before renew is called. The server thread reads it when the request
     * arrives.
     */
    private var answer = ""
    private val seen = AtomicReference<String>()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2/initiate_auth") { ex ->
            seen.set(ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = answer.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private val flow = object : AuthFlow {
        override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    private fun renew(): Either<Throwable, AuthenticationResult> {
        val result = AtomicReference<Either<Throwable, AuthenticationResult>>()
        with(flow) { RuntimeEnvironment.getApplication().renew("at-1", "rt-1") { result.set(it) } }
        // Polls for up to ten seconds and idles the main looper each round so a queued callback
        // can run. On timeout the result stays null, and the caller's cast then fails.
        val until = System.currentTimeMillis() + 10_000
        while (result.get() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result.get()
    }

    @Test
    fun aRenewedTokenComesBack() {
        answer = """{"authenticationResult":{"accessToken":"at-2","refreshToken":"rt-2","expiresAtSec":"1900000000"}}"""
        val token = (renew() as Right).value
        assertEquals("at-2", token.accessToken)
        assertEquals("rt-2", token.refreshToken)
        // The refresh request posts the old access token as token, together with the refresh
        // token, the flow's device id and the REFRESH_TOKEN flow name.
        assertEquals(
            """POST /api/v2/initiate_auth {"refreshTokenParams":{"token":"at-1","refreshToken":"rt-1"},"deviceId":"dev-1","authFlow":"REFRESH_TOKEN"}""",
            seen.get()
        )
    }

    @Test
    fun aRefusedRefreshIsAFailure() {
        answer = """{"code":"10401","error":"refresh token expired"}"""
        val error = (renew() as Left).value
        // The failure may arrive wrapped in a ProcessorException or bare, so both shapes are
        // accepted.
        val cause = (error as? ProcessorException)?.rootCause ?: error
        assertTrue(cause.toString(), cause is RussellException)
    }
}

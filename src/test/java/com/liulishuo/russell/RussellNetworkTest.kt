/*
 * Sends sign-in requests straight through the sender from RequestFactory.createCall to a local
 * HttpServer. It checks both the wire format and how AuthResponse.narrow classifies each answer.
 * The handler writes method, URI, the X-Device-Id header, Content-Type and body into seen as one
 * space-separated string, then replies with answer. signIn blocks on a latch until the callback
 * runs, so each test reads a finished result. A body that fails to decode comes back as Left from
 * send itself, while server error codes and challenges come back as Right and only become Left
 * after narrow.
 */
package com.liulishuo.russell

import android.app.Application
import android.os.Parcel
import android.util.MalformedJsonException
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.okhttp3.RequestFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sign-in requests through russell's OkHttp sender to a server on 127.0.0.1, and their answers narrowed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RussellNetworkTest {
    private lateinit var server: HttpServer
    /**
     * Shared by the test thread and the server thread, and set before each request.
     */
    private var answer = ""
    private val seen = AtomicReference<String>()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2/initiate_auth") { ex ->
            seen.set(ex.requestMethod + " " + ex.requestURI + " " + ex.requestHeaders.getFirst("X-Device-Id") + " " +
                    ex.requestHeaders.getFirst("Content-Type") + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = answer.toByteArray()
            // A length of -1 makes HttpServer send no body at all, so an empty answer reaches the
            // client as a zero-length response; a length of 0 would switch to chunked encoding
            // instead.
            ex.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    private fun signIn(): Either<Throwable, AuthResponse> {
        val result = AtomicReference<Either<Throwable, AuthResponse>>()
        val done = CountDownLatch(1)
        // The arguments are method, URL, query parameters, headers, JSON body and the class to
        // decode into. The expected seen string shows the query in the URI and the body sent as
        // application/json; charset=utf-8.
        RequestFactory.createCall().send(
            RequestSender.RequestParams(
                "POST", "$baseUrl/api/v2/initiate_auth", mapOf("appId" to "lls"), mapOf("X-Device-Id" to "dev-1"),
                mapOf("authFlow" to "PASSWORD", "login" to "reader@example.com"), AuthResponse::class.java
            ),
            context
        ) { result.set(it); done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result.get()
    }

    @Test
    fun signInAnswerBecomesATokenThatSurvivesAParcel() {
        answer = """{"authenticationResult":{"accessToken":"at-1","refreshToken":"rt-1","expiresAtSec":"1900000000","login":"reader@example.com"}}"""
        val response = (signIn() as Right).value
        assertEquals(
            """POST /api/v2/initiate_auth?appId=lls dev-1 application/json; charset=utf-8 {"authFlow":"PASSWORD","login":"reader@example.com"}""",
            seen.get()
        )
        // narrow turns an answer that carries authenticationResult into Right of the token.
        val token = (response.narrow() as Right).value
        assertEquals("at-1", token.accessToken)

        // Writes the token into a Parcel, rewinds to position 0 and reads it back through CREATOR.
        // The fields checked afterwards must survive this round trip.
        val parcel = Parcel.obtain()
        token.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = AuthenticationResult.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals("rt-1", back.refreshToken)
        assertEquals("1900000000", back.expiresAtSec)
        assertEquals("reader@example.com", back.login)
    }

    @Test
    fun anErrorCodeBecomesARussellException() {
        answer = """{"code":"10021","error":"wrong password"}"""
        // The HTTP call itself succeeds. Only narrow turns the code and error fields into a
        // RussellException.
        val error = (signIn() as Right).value.narrow() as Left
        val e = error.value as RussellException
        assertEquals("10021", e.code)
        assertEquals("wrong password", e.msg)
    }

    @Test
    fun aChallengeWithASessionAsksForVerification() {
        answer = """{"challengeType":"SMS","session":"s-1","challengeParams":{"mobile":"138****0000"}}"""
        // A challengeType with a session is not an error body, but it is still Left after narrow,
        // carried as a RequestAuthenticationChallenge.
        val challenge = ((signIn() as Right).value.narrow() as Left).value as RequestAuthenticationChallenge
        assertEquals("SMS", challenge.challengeType)
        assertEquals("s-1", challenge.session)
    }

    @Test
    fun neitherResultNorChallengeIsMalformed() {
        // With neither a session nor authenticationResult, narrow yields an IllegalStateException.
        answer = """{"challengeType":"SMS"}"""
        val error = ((signIn() as Right).value.narrow() as Left).value
        assertTrue(error is IllegalStateException)
    }

    @Test
    fun anEmptyBodyIsMalformedJson() {
        answer = ""
        // An empty body fails decoding before narrow ever runs, so send itself delivers Left.
        assertTrue((signIn() as Left).value is MalformedJsonException)
    }

    @Test
    fun aCancelledSignInIsNeverAnswered() {
        val release = CountDownLatch(1)
        // A context registered only for this test. It holds its reply until release is counted
        // down, so cancel runs while the call is still in flight.
        server.createContext("/slow") { ex ->
            release.await(5, TimeUnit.SECONDS)
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        val called = CountDownLatch(1)
        val cancel = RequestFactory.createCall().send(
            RequestSender.RequestParams("GET", "$baseUrl/slow", mapOf(), mapOf(), null, AuthResponse::class.java),
            context
        ) { called.countDown() }
        // send returns the cancel function. After it runs, releasing the server must not lead to
        // the callback within one second.
        cancel()
        release.countDown()
        assertFalse(called.await(1, TimeUnit.SECONDS))
    }
}

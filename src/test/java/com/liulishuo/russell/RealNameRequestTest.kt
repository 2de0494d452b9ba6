/*
 * Runs the real-name, user update and sign-out requests through the RxJava2 API against a local
 * HttpServer. For each one it checks the method, path, query and body sent, and how the answer is
 * decoded. The server records every exchange into seen and replies with the body registered in
 * answers for the request path, or {} if none is registered. Each test registers its answer, sends
 * one request and expects exactly one recorded exchange. Port 0 lets the OS choose a free port,
 * which the api reads back for its base URL.
 */
package com.liulishuo.russell

import android.app.Application
import android.content.Context
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.okhttp3.RequestFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** RealName, RussellUser.Update and SignOut against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealNameRequestTest {
    private lateinit var server: HttpServer
    /**
     * Written from the server's handler thread and read from the test thread, so a copy-on-write
     * list is used.
     */
    private val seen = CopyOnWriteArrayList<String>()
    private val answers = mutableMapOf<String, String>()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Each entry is "METHOD URI BODY". A GET without a body still leaves a trailing space, and
        // the expected strings include it.
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            // Answers are looked up by path only, so the query string never changes which answer
            // is chosen.
            val body = (answers[ex.requestURI.path] ?: "{}").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private val api = object : RussellRxJava2Api {
        // This is computed on every call, so it picks up the port chosen in start even though api
        // is built when the test object is constructed.
        override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool-1"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun realNameStatusIsAskedWithItsQueryAndDecoded() {
        answers["/api/v2/user/real_name"] = """{"isVerified":false,"mobile":"138****0000","isWeakBinding":true}"""
        val status = with(api) { RealName.toSingle(true, context).blockingGet() }
        // checkExp=true comes from the true argument. With null, as in the next test, the whole
        // query is dropped, poolId included.
        assertEquals("GET /api/v2/user/real_name?checkExp=true&poolId=pool-1 ", seen.single())
        assertEquals(false, status.isVerified)
        assertEquals(true, status.isWeakBinding)
        assertEquals("138****0000", status.mobile)
    }

    @Test
    fun anErrorCodeFailsTheRealNameRequest() {
        answers["/api/v2/user/real_name"] = """{"code":"401","error":"unauthorized"}"""
        val error = runCatching { with(api) { RealName.toSingle(null, context).blockingGet() } }.exceptionOrNull()
        // blockingGet wraps the checked ProcessorException
        val failure = error as? ProcessorException ?: error?.cause as? ProcessorException
        assertEquals("GET /api/v2/user/real_name ", seen.single())
        // A body carrying code and error fails as a RussellException even though the HTTP status
        // is 200.
        assertTrue(error.toString(), failure?.rootCause is RussellException)
    }

    @Test
    fun anUpdateSendsOnlyTheChangedFields() {
        // A fresh RussellUser with only nick set. The PUT body is expected to carry just that
        // field.
        val user = RussellUser().apply { user.nick = "writer" }
        val response = with(api) { RussellUser.Update.toSingle(user, context).blockingGet() }
        assertEquals("""PUT /api/v2/user {"nick":"writer"}""", seen.single())
        // The {} reply has no code, so code reads as null.
        assertEquals(null, response.code)
    }

    @Test
    fun signOutPostsTheTokens() {
        val done = java.util.concurrent.CountDownLatch(1)
        // startFresh reports through a callback, so a latch waits for it instead of blocking on a
        // Single.
        with(api) { SignOut.startFresh(SignOut(AppIdKind.DARWIN, "at-1", "rt-1"), context) { done.countDown() } }
        assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS))
        // Only the prefix and the token field are checked, so the order of the other JSON fields
        // does not matter.
        assertTrue(seen.single(), seen.single().startsWith("POST /api/v2/sign_out {"))
        assertTrue(seen.single(), seen.single().contains("\"token\":\"at-1\""))
    }
}

/*
 * Covers the Weibo login from three sides. First, WeiboSsoHandlers' pool hands out one handler per
 * activity. Second, SsoLoginAction's start takes exactly one answer from
 * WeiboSsoHandler.stateLiveData and then clears it. Third, callbackFlow posts a Weibo token to the
 * server as an implicit OAuth initiate_auth request. A loopback HttpServer records each request it
 * gets and answers with a fixed access token. The api object points the library at that server
 * through getBaseURL.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import android.app.Application
import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.Envelope
import com.liulishuo.russell.InitiateOAuthImplicitWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.identityOf
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.okhttp3.RequestFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Weibo login: the SSO handler of an activity, its answer, and the token sent as an implicit OAuth login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeiboLoginTest {
    private lateinit var server: HttpServer
    /**
     * A thread-safe list is used because the server's handler runs on the server's threads while
     * the test thread reads the list.
     */
    private val seen = CopyOnWriteArrayList<String>()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path under /api/v2/ is recorded as method, URI and body, then answered with a 200
        // status and an authenticationResult whose accessToken is "at-w".
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = """{"authenticationResult":{"accessToken":"at-w"}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private val api = object : RussellRxJava2Api {
        // The port is read when getBaseURL is called, not when api is built. This matters because
        // api is created before the lateinit server is started.
        override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool-1"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun eachLiveActivityHasItsOwnHandler() {
        val one = Robolectric.buildActivity(Activity::class.java).get()
        val two = Robolectric.buildActivity(Activity::class.java).get()
        // obtain is keyed by activity: the same activity gets the same handler back, and another
        // activity gets a different one.
        val handler = WeiboSsoHandlers.pool().obtain(one)
        assertSame(handler, WeiboSsoHandlers.pool().obtain(one))
        assertNotSame(handler, WeiboSsoHandlers.pool().obtain(two))
    }

    @Test
    fun theSsoAnswerEndsTheLoginOnceAndIsCleared() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val answers = mutableListOf<Either<Throwable, Envelope<WeiboOAuthToken>>>()
        with(api) { SsoLoginAction.identityOf().startFresh(activity, context) { answers += it } }
        val token = WeiboOAuthToken("uid-1", "tok-1", "rt-1", 0L, "")
        // The first Right ends the login. The second value, with uid-2, reaches no callback, so
        // answers keeps one entry, with uid-1.
        WeiboSsoHandler.stateLiveData.value = Right(token)
        WeiboSsoHandler.stateLiveData.value = Right(token.copy(uid = "uid-2"))
        assertEquals(1, answers.size)
        assertEquals("uid-1", (answers.single() as Right).value.result.uid)
        // a cancel goes the same way
        with(api) { SsoLoginAction.identityOf().startFresh(activity, context) { answers += it } }
        // After a fresh start, a Left carrying WbCancelled reaches the callback as a Left, and the
        // LiveData is left null afterwards.
        WeiboSsoHandler.stateLiveData.value = com.liulishuo.russell.internal.Left(WbCancelled)
        assertTrue(answers.last() is com.liulishuo.russell.internal.Left)
        assertNull(WeiboSsoHandler.stateLiveData.value)
    }

    @Test
    fun theTokenIsSentAsAWeiboImplicitLogin() {
        // The callback may run on another thread, so a latch and an AtomicReference hand the
        // result back to the test. The await fails the test after 10 seconds.
        val done = CountDownLatch(1)
        val result = AtomicReference<Either<Throwable, Envelope<MaybeAuthenticationResult>>>()
        callbackFlow(Envelope(emptyList(), InitiateOAuthImplicitWithoutProvider("app-1", "tok-1", "uid-1", false)), api, context) {
            result.set(it)
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        val answer = (result.get() as Right).value.result
        assertEquals("at-w", answer.toAuthenticationResult().accessToken)
        // single() also asserts that exactly one request reached the server.
        val request = seen.single()
        // The request text is passed as the assertion message, so a failure shows the whole
        // request.
        assertTrue(request, request.startsWith("POST /api/v2/initiate_auth {"))
        assertTrue(request, request.contains("\"provider\":\"WEIBO\""))
        assertTrue(request, request.contains("\"accessToken\":\"tok-1\""))
    }
}

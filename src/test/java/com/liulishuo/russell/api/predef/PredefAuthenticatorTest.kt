/*
 * Runs loginWechat end to end. Stored PredefConstants supply the WeChat settings, a WeChat answer
 * written into WechatAuthHandler.authResult is picked up, and its code is posted to a local
 * HttpServer whose fixed reply becomes the login's result. The server records each request's
 * method, URI and body. This lets the test check that exactly one initiate_auth call carried the
 * WECHAT provider and the code. PredefConstants and the WeChat handler are process-wide, so stop
 * stores empty constants again after each test.
 */
package com.liulishuo.russell.api.predef

import android.app.Application
import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.okhttp3.RequestFactory
import com.liulishuo.russell.wechat.SendAuthResp
import com.liulishuo.russell.wechat.WechatAuthHandler
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The sign-in screens' WeChat login through PredefAuthenticator: WeChat's code in, the server's code login out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PredefAuthenticatorTest {
    /**
     * Bound to port 0 so the system chooses a free port; auth reads the port back from
     * server.address.
     */
    private lateinit var server: HttpServer
    /**
     * Filled on the server's handler thread and read on the test thread, hence a thread-safe list.
     */
    private val seen = CopyOnWriteArrayList<String>()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path under /api/v2/ gets the same 200 reply carrying accessToken at-p, whatever
        // was asked.
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = """{"authenticationResult":{"accessToken":"at-p"}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() {
        server.stop(0)
        // The constants are process-wide: the app's (none stored) come back for the tests after.
        with(PredefApi) { PredefConstants().store() }
    }

    /**
     * getBaseURL reads the port on each call, so this object can be built before start has created
     * the server.
     */
    private val auth = object : RussellRxJava2Api, PredefAuthenticator {
        override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool-1"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun loginWechatSendsWechatsCodeToTheCodeLogin() {
        // Stored before loginWechat is called; its state st-1 is the one the WeChat answer below
        // carries back.
        with(PredefApi) { PredefConstants(wechat = PredefConstants.Wechat("wx-app", "snsapi_userinfo", "st-1")).store() }
        // The login finishes on another thread; the latch lets the test wait up to ten seconds for
        // its callback.
        val done = CountDownLatch(1)
        val result = AtomicReference<Either<Throwable, MaybeAuthenticationResult>>()
        // loginWechat returns a handle, cancelled at the end of the test.
        val login = with(auth) { RuntimeEnvironment.getApplication().loginWechat { result.set(it); done.countDown() } }

        // WeChat answers the auth request with its code
        WechatAuthHandler.authResult.value = Right(SendAuthResp("code-9", "st-1", "", "zh_CN"))

        assertTrue(done.await(10, TimeUnit.SECONDS))
        val answer = result.get()
        // The answer is the assertion message, so a Left shows its throwable when this fails.
        assertTrue("$answer", answer is Right)
        assertEquals("at-p", (answer as Right).value.toAuthenticationResult().accessToken)
        // single fails if the login sent no request or more than one.
        val request = seen.single()
        assertTrue(request, request.startsWith("POST /api/v2/initiate_auth"))
        assertTrue(request, request.contains("\"provider\":\"WECHAT\""))
        assertTrue(request, request.contains("\"code\":\"code-9\""))
        login.cancel()
    }
}

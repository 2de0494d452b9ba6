/*
 * Holds two Robolectric suites that run sign-in steps through the RxJava2 API against a local
 * HttpServer on the /api/v2/ prefix. Each suite's handler records every request as "METHOD URI
 * BODY" and replies with a canned JSON body. A test sets the reply, starts one step, then checks
 * both the decoded result and the single request sent. SignInStepsTest covers answering an SMS or
 * mobile code, the two OAuth start flows and reading a verify-mobile status.
 * OneTapVerifyMobileTest covers a one-tap answer that yields either an account or a further
 * challenge.
 */
package com.liulishuo.russell

import android.app.Application
import android.content.Context
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.internal.Either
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The sign-in steps the real-name screens use, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInStepsTest {
    private lateinit var server: HttpServer
    /**
     * The server thread appends and the test thread reads, so a copy-on-write list is used.
     */
    private val seen = CopyOnWriteArrayList<String>()
    private val answers = mutableMapOf<String, String>()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            // Paths with no registered answer get {}.
            val body = (answers[ex.requestURI.path] ?: "{}").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private val api = object : RussellRxJava2Api {
        // api is built at construction, but the port is read only when this is called, after start
        // has run.
        override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool-1"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun theSmsCodeIsAnsweredToItsSessionAndGivesTheAccount() {
        answers["/api/v2/respond_to_auth_challenge"] =
            """{"authenticationResult":{"accessToken":"at-1","refreshToken":"rt-1","mobile":"13800000000"}}"""
        // The session object already holds the mobile and session id. toSingle supplies only the
        // typed code.
        val session = RespondSMSWithoutCode("13800000000", false, "sess-1", null)
        val result = with(api) { session.toSingle("2468", context).blockingGet() }
        assertEquals("at-1", result.accessToken)
        val request = seen.single()
        // Only fragments are matched, so the order and the other fields of the JSON body are left
        // unchecked.
        assertTrue(request, request.startsWith("POST /api/v2/respond_to_auth_challenge {"))
        assertTrue(request, request.contains("\"challengeType\":\"SMS_CODE\""))
        assertTrue(request, request.contains("\"session\":\"sess-1\""))
        assertTrue(request, request.contains("\"code\":\"2468\""))
    }

    @Test
    fun aChallengeInsteadOfAnAccountFailsTheCodeAnswer() {
        // A challenge arrives in place of authenticationResult. The code step treats it as a
        // failure, with the challenge itself as root cause.
        answers["/api/v2/respond_to_auth_challenge"] = """{"challengeType":"SET_PASSWORD","session":"sess-2"}"""
        val session = VerifyMobileWithoutCode("13800000000", "sess-1", null)
        val error = runCatching { with(api) { session.toSingle("2468", context).blockingGet() } }.exceptionOrNull()
        // The error may be the ProcessorException itself or the exception blockingGet wraps it in,
        // so both levels are tried.
        val failure = error as? ProcessorException ?: error?.cause as? ProcessorException
        assertTrue(error.toString(), failure?.rootCause is RequestAuthenticationChallenge)
    }

    @Test
    fun anImplicitOAuthTokenIsSignedAndSent() {
        answers["/api/v2/initiate_auth"] = """{"authenticationResult":{"accessToken":"at-q"}}"""
        val done = CountDownLatch(1)
        val answer = AtomicReference<Either<Throwable, Envelope<AuthResponse>>>()
        with(api) {
            // Started through identityOf(), the callback receives an Envelope<AuthResponse>, so
            // the test narrows its result by hand to reach the token.
            InitiateOAuthImplicit.identityOf().startFresh(InitiateOAuthImplicit("qq", "app-1", "tok-1", "uid-1", false), context) {
                answer.set(it)
                done.countDown()
            }
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("at-q", (answer.get() as com.liulishuo.russell.internal.Right).value.result.narrow().let {
            (it as com.liulishuo.russell.internal.Right).value.accessToken
        })
        val request = seen.single()
        assertTrue(request, request.startsWith("POST /api/v2/initiate_auth {"))
        assertTrue(request, request.contains("\"authFlow\":\"OAUTH_IMPLICIT\""))
        assertTrue(request, request.contains("\"accessToken\":\"tok-1\""))
        // Only the presence of a sig field is checked, not its value.
        assertTrue(request, request.contains("\"sig\":\""))
    }

    @Test
    fun anOAuthCodeIsSignedAndSent() {
        answers["/api/v2/initiate_auth"] = """{"authenticationResult":{"accessToken":"at-w"}}"""
        val done = CountDownLatch(1)
        val answer = AtomicReference<Either<Throwable, Envelope<AuthResponse>>>()
        with(api) {
            InitiateOAuthCode.identityOf().startFresh(InitiateOAuthCode("wechat", "app-1", "code-1", false), context) {
                answer.set(it)
                done.countDown()
            }
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // Only success is checked here. The reply is not decoded any further.
        assertTrue(answer.get() is com.liulishuo.russell.internal.Right)
        val request = seen.single()
        assertTrue(request, request.startsWith("POST /api/v2/initiate_auth {"))
        assertTrue(request, request.contains("\"authFlow\":\"OAUTH_AUTH_CODE\""))
        assertTrue(request, request.contains("\"code\":\"code-1\""))
        assertTrue(request, request.contains("\"sig\":\""))
    }

    @Test
    fun theVerifyMobileStatusIsReadFromTheChallengeInfo() {
        // StatusPrism reads status and message from a raw challengeInfo map, and "oauth_bindable"
        // comes back as Status.OAuthBindable.
        val info = VerifyMobileApi.StatusOptics.StatusPrism(mapOf("status" to "oauth_bindable", "message" to "taken"))
        assertEquals(VerifyMobileApi.Status.OAuthBindable, info.status)
        assertEquals("taken", info.message)
    }
}

/** The one-tap verification of a mobile, answered with an account or with a further challenge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OneTapVerifyMobileTest {
    private lateinit var server: HttpServer
    private val seen = CopyOnWriteArrayList<String>()
    /**
     * One reply for every path, changed by each test before it calls verify.
     */
    private var answer = "{}"
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = answer.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private val api = object : RussellRxJava2Api {
        override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool-1"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    /**
     * Runs the step once, waits up to ten seconds and unwraps Right and then the envelope. Any
     * other outcome fails the cast.
     */
    private fun verify(): MaybeAuthenticationResult {
        val done = CountDownLatch(1)
        val result = AtomicReference<Either<Throwable, Envelope<out MaybeAuthenticationResult>>>()
        with(api) {
            // The session sess-1 passed here is expected back in the request body.
            OneTapVerifyMobile.startFresh(OneTapVerifyMobile("sess-1", AuthProvider.Geetest("tok-1", "proc-1", null)), context) {
                result.set(it)
                done.countDown()
            }
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return (result.get() as com.liulishuo.russell.internal.Right).value.result
    }

    @Test
    fun anAccountAnswersTheOneTapVerification() {
        answer = """{"authenticationResult":{"accessToken":"at-1"}}"""
        val result = verify()
        // A reply with authenticationResult becomes a result that converts to the account.
        assertEquals("at-1", result.toAuthenticationResult().accessToken)
        val request = seen.single()
        assertTrue(request, request.startsWith("POST /api/v2/respond_to_auth_challenge {"))
        assertTrue(request, request.contains("\"challengeType\":\"ONETAP_VERIFY_MOBILE\""))
        assertTrue(request, request.contains("\"session\":\"sess-1\""))
    }

    @Test
    fun aFurtherChallengeIsAMobileToVerify() {
        answer = """{"challengeType":"VERIFY_MOBILE","session":"sess-2"}"""
        // A reply with challengeType and session instead becomes
        // MaybeAuthenticationResult.VerifyMobile, carrying both values.
        val result = verify() as MaybeAuthenticationResult.VerifyMobile
        assertEquals("sess-2", result.session)
        assertEquals("VERIFY_MOBILE", result.challengeType)
    }
}

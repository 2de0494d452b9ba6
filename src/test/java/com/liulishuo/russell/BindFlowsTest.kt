/*
 * Runs the bind-mobile, SMS sign-in and mobile-verification steps against a local HTTP server
 * whose reply each test sets in answer. It checks both the requests sent and the results parsed.
 * It also checks the per-scope input, success and failure hooks and a replaced processor for the
 * RequestVerificationCode step. Each Api object delegates to its own scope from
 * AuthScope.create(). Small tests at the end cover challenge-info parsing and
 * ProcessorException.unwrap.
 */
package com.liulishuo.russell

import android.app.Application
import android.content.Context
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.okhttp3.RequestFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The bind-mobile flow and the step hooks of a scope, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindFlowsTest {
    private lateinit var server: HttpServer
    private val seen = CopyOnWriteArrayList<String>()
    /**
     * The handler reads this on every request, so a test can change the reply between calls.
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

    /**
     * Declared inner so that getBaseURL can read the outer test's server port.
     */
    private inner class Api : RussellRxJava2Api, AuthScope by AuthScope.create() {
        override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool-1"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    /**
     * Turns the bind-mobile processor into a Single for a fixed mobile number and token. The Api
     * passed in is the receiver, so its scope's hooks and processors apply.
     */
    private fun bind(api: Api) = with(api) {
        BindFlows.bindMobileCodeProcessor().toSingle(BindMobileCode("13800000000", "tok-1", false), context)
    }

    @Test
    fun anSmsChallengeBecomesABindSessionForTheMobileAndToken() {
        answer = """{"challengeType":"SMS_CODE","session":"sess-1","challengeInfo":{"status":"BOUND","message":"taken"}}"""
        // blockingGet waits for the Single and rethrows its error on this thread.
        val session = bind(Api()).blockingGet()
        assertEquals("13800000000", session.mobile)
        assertEquals("tok-1", session.token)
        // challengeInfo stays a raw map on the session. Info reads status and message from it, and
        // BOUND becomes Status.Bound.
        val info = VerifyMobileApi.Challenge.Info(session.challengeInfo)
        assertEquals(VerifyMobileApi.Status.Bound, info.status)
        assertEquals("taken", info.message)
        // One bind sends exactly one initiate_auth request.
        val request = seen.single()
        assertTrue(request, request.startsWith("POST /api/v2/initiate_auth {"))
        assertTrue(request, request.contains("\"authFlow\":\"BIND_MOBILE\""))
        assertTrue(request, request.contains("\"token\":\"tok-1\""))
        assertTrue(request, request.contains("\"mobile\":\"13800000000\""))
    }

    @Test
    fun anyOtherChallengeFailsTheBind() {
        answer = """{"challengeType":"VERIFY_CODE","session":"sess-1"}"""
        val error = runCatching { bind(Api()).blockingGet() }.exceptionOrNull()
        // Any challenge other than SMS_CODE fails the Single with IllegalArgumentException, which
        // blockingGet rethrows.
        assertTrue(error.toString(), error is IllegalArgumentException)
        assertTrue(error!!.message!!.contains("not supported when binding mobile"))
    }

    @Test
    fun hooksOfAScopeSeeTheStepsInputResultAndFailure() {
        answer = """{"challengeType":"SMS_CODE","session":"sess-1"}"""
        val api = Api()
        val events = mutableListOf<String>()
        // The input hook gets the step's input, with the mobile number as target, and returns it
        // unchanged.
        api.input(RequestVerificationCode) { events += "input ${it.target}"; it }
        api.success(RequestVerificationCode) { events += "success ${it.session}" }
        api.failure(RequestVerificationCode) { events += "failure" }
        bind(api).blockingGet()
        // The input hook runs before the request, and the success hook runs after it with the
        // session from the reply.
        assertEquals(listOf("input 13800000000", "success sess-1"), events)

        events.clear()
        // An error body makes the step fail, so the failure hook runs in place of the success
        // hook. runCatching swallows the error itself.
        answer = """{"code":"1003","error":"too often"}"""
        runCatching { bind(api).blockingGet() }
        assertEquals(listOf("input 13800000000", "failure"), events)
    }

    @Test
    fun aProcessorSetForAStepWrapsTheOneBeforeAndCanBeRemoved() {
        answer = """{"challengeType":"SMS_CODE","session":"sess-1"}"""
        val api = Api()
        // Captured before setProcessor, so the wrapper below calls the step's earlier processor
        // rather than itself.
        val previous = api.getProcessor(RequestVerificationCode)
        val calls = mutableListOf<String>()
        // setProcessor returns a function that takes the wrapper off again.
        val remove = api.setProcessor(RequestVerificationCode, object : ProcessorFunction {
            override fun invoke(p1: AuthContext, p2: Any?, p3: Context, p4: (Any?) -> Unit): () -> Unit {
                calls += "wrapped " + (p2 as RequestVerificationCode).target
                // Delegating to the earlier processor still sends the request, so the bind still
                // succeeds.
                return previous(p1, p2, p3, p4)
            }
        })
        assertEquals("13800000000", bind(api).blockingGet().mobile)
        assertEquals(listOf("wrapped 13800000000"), calls)
        remove()
        bind(api).blockingGet()
        // After remove the wrapper is no longer called, but the step still sends its request: two
        // binds give two requests.
        assertEquals(1, calls.size)
        assertEquals(2, seen.size)
    }

    @Test
    fun anSmsSignInAndAMobileVerificationStartWithTheirCodeRequests() {
        // The activity is built without running its lifecycle and is only passed to the helper and
        // the flows.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).get()
        val gt3 = com.liulishuo.russell.geetest.GeetestHelper.createGt3Bind(activity) {}
        answer = """{"challengeType":"SMS_CODE","session":"sess-1","challengeInfo":{"len":6}}"""
        val sms = with(Api()) { RespondSMSFlows.respondSMSProcessor().toSingle(activity, gt3, "13800000000" to true).blockingGet() }
        // The len of 6 in challengeInfo comes back as 6.0, so numbers in that map arrive as
        // Double.
        assertEquals(RespondSMSWithoutCode("13800000000", true, "sess-1", mapOf("len" to 6.0)), sms)
        assertTrue(seen.last(), seen.last().contains("\"authFlow\":\"SMS_CODE\""))

        answer = """{"challengeType":"VERIFY_CODE","session":"sess-2"}"""
        val verify = with(Api()) {
            // A VerifyMobile result carries its own processor, and its session is the one that the
            // code request sends.
            MaybeAuthenticationResult.VerifyMobile("sess-0", null, "VERIFY_MOBILE", null, null)
                .processor.toSingle(activity, gt3, "13800000000").blockingGet()
        }
        // The result carries the server's new session, while the request sent the old one.
        assertEquals(VerifyMobileWithoutCode("13800000000", "sess-2", null), verify)
        assertTrue(seen.last(), seen.last().contains("\"session\":\"sess-0\""))
    }

    @Test
    fun theChallengeInfoReadsEmptyWhenThereIsNone() {
        val info = VerifyMobileApi.Challenge.Info(null)
        // With no map, each field reads null instead of failing.
        assertNull(info.status)
        assertNull(info.message)
        // isNewRegister is read as a Boolean from the same map.
        assertEquals(true, VerifyMobileApi.Challenge.Info(mapOf("isNewRegister" to true)).isNewRegister)
    }

    @Test
    fun unwrapGoesOneProcessorLevelDown() {
        val root = LoginCancelledException("x")
        val inner = ProcessorException(root, RequestVerificationCode.Descriptor)
        val outer = ProcessorException(inner, RequestVerificationCode.Descriptor)
        // unwrap strips one ProcessorException layer, giving the inner exception rather than the
        // root. A second unwrap reaches the root.
        assertEquals(inner, outer.unwrap())
        assertEquals(root, (outer.unwrap() as ProcessorException).unwrap())
    }
}

/*
 * Tests two preludes, each built on the plain Prelude and plugged into a minimal AuthFlow made by
 * flowOf. CreateAccountPrelude is checked against a local HttpServer that records each request's
 * path and body. Without the prelude, a CREATE_ACCOUNT challenge fails with nothing sent; with it,
 * exactly one respond_to_auth_challenge request goes out, carrying the challenge type and the
 * session. HuaweiLoginPrelude is checked through HuaweiLoginAction, where TestHuaweiPlugin's
 * answer decides between success and failure. A ServiceLocatorSnapshot created with each test
 * instance is restored after each test.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.prelude

import android.app.Activity
import android.app.Application
import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Envelope
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.rootCause
import com.liulishuo.russell.ui.HuaweiLoginAction
import com.liulishuo.russell.ui.HuaweiResult
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthenticationOrThrowStep
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.okhttp3.RequestFactory
import com.sun.net.httpserver.HttpServer
import android.os.Looper
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RussellPreludesTest {
    // The Huawei test registers its own Huawei service; later tests find ServiceLocator as before.
    private val snapshot = ServiceLocatorSnapshot()

    @After
    fun tearDown() = snapshot.restore()

    /**
     * Builds an AuthFlow whose only varying parts are the prelude and the base URL. Only the
     * create-account test passes a live server URL; the HuaweiApi test keeps the default. Requests
     * go through RequestFactory's OkHttp-based sender.
     */
    private fun flowOf(prelude: Prelude, baseUrl: String = "http://127.0.0.1:1") = object : AuthFlow {
        override fun getBaseURL() = baseUrl
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool"
        override fun getPrelude(): Prelude = prelude
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun aNewUsersSignInCreatesTheAccountOnceConfirmed() {
        // A CopyOnWriteArrayList is used because the handler adds entries on the server's thread
        // while the test thread reads them.
        val seen = CopyOnWriteArrayList<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestURI.path + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = """{"authenticationResult":{"accessToken":"at-new","refreshToken":"rt-new"}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val baseUrl = "http://127.0.0.1:${server.address.port}"
            val newUser = AuthResponse(null, "CREATE_ACCOUNT", mapOf("nick" to "Ann"), null, "sess-new")

            // Runs one sign-in starting from newUser and pumps the main looper every 10 ms until
            // the callback fires. A Right is unwrapped to the AuthenticationResult. There is no
            // deadline, so a callback that never comes hangs the test.
            fun signIn(prelude: Prelude): Either<Throwable, AuthenticationResult> {
                val done = CountDownLatch(1)
                var result: Either<Throwable, AuthenticationResult>? = null
                with(flowOf(prelude, baseUrl)) {
                    AuthenticationOrThrowStep.startFresh(Right(newUser), app) {
                        result = when (it) {
                            is Left -> it
                            is Right -> Right(it.value.result)
                        }
                        done.countDown()
                    }
                }
                while (!done.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
                return result!!
            }

            // Without the prelude a new user's sign-in fails with the server's challenge.
            assertTrue(signIn(Prelude) is Left<*>)
            // An empty seen list shows the failure came without any request reaching the server.
            assertTrue(seen.isEmpty())

            // With it, outside a screen that can show the dialog, the account is created at once.
            val created = signIn(CreateAccountPrelude(Prelude).buildPrelude())
            assertEquals("at-new", ((created as Right).value).accessToken)
            // single() also fails when more than one request was made, so the account must be
            // created with exactly one call.
            val request = seen.single()
            // Each recorded entry is the path, a space and then the body, so the prefix check
            // includes that space.
            assertTrue(request, request.startsWith("/api/v2/respond_to_auth_challenge "))
            assertTrue(request, request.contains("\"challengeType\":\"CREATE_ACCOUNT\""))
            assertTrue(request, request.contains("\"session\":\"sess-new\""))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun theHuaweiOptionSignsInWithTheAccountHuaweiReports() {
        val app = RuntimeEnvironment.getApplication()
        // Registers TestHuaweiPlugin as the HuaweiApi service. The snapshot restores
        // ServiceLocator afterwards.
        TestHuaweiPlugin.register(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val flow = flowOf(HuaweiLoginPrelude(Prelude).buildPrelude())

        // result is read straight after startFresh with no waiting, so it is non-null only if the
        // callback runs synchronously. TestHuaweiPlugin answers inline, which makes this hold.
        fun signIn(): Either<Throwable, *>? {
            var result: Either<Throwable, *>? = null
            with(flow) { HuaweiLoginAction.startFresh(activity, activity) { result = it } }
            return result
        }

        TestHuaweiPlugin.answer = Result.success(mapOf("uid" to "hw-1", "accessToken" to "hw-token"))
        // The map's uid and accessToken come back as HuaweiResult's two fields, wrapped in an
        // Envelope.
        assertEquals(HuaweiResult("hw-1", "hw-token"), ((signIn() as Right).value as Envelope<*>).result)

        // A failed query fails the sign-in with Huawei's error.
        val error = IllegalStateException("not signed in to Huawei")
        TestHuaweiPlugin.answer = Result.failure(error)
        val failed = (signIn() as Left).value
        // The failure may arrive wrapped in a ProcessorException, which rootCause unwraps; any
        // other throwable is compared as it is.
        assertEquals(error, (failed as? ProcessorException)?.rootCause ?: failed)
    }
}

/*
 * Runs a whole sign-in against a local HttpServer. The app's plugins are registered by class name,
 * and a CREATE_ACCOUNT challenge goes through AuthenticationOrThrowStep with LoginAuthConfig's
 * settings and a local base URL. The result then passes through russell's authenticationResult
 * processor, as the sign-in screens would pass it. The two isLoggedIn checks around that second
 * step require the user to be stored only after it. The await helper turns each callback step into
 * a blocking call, and the finally block signs out and stops the server so neither the user nor
 * the port outlives the test.
 */
package com.liulishuo.lingodarwin.loginandregister.russell

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.analytics.DarwinAnalytics
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.loginandregister.LoginAuthConfig
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.notification.api.NotificationApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthenticationOrThrowStep
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.ResultIntents
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A sign-in finished with the app's prelude (LoginAuthConfig → RussellWrapper) stores the user. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own (another instrumentation): the sign-in starts DWUploader (SetUserUseCase),
// which keeps this test's app and OSS address for the later tests of a shared sandbox.
@Config(application = Application::class, instrumentedPackages = ["com.liulishuo.lingodarwin.center.uploader"])
class RussellWrapperTest {

    /**
     * Starts a callback-based operation and blocks until it answers, idling the main looper every
     * 10 ms so that work posted to the main thread can run. A plain await would never see a
     * callback posted to that looper. The loop has no deadline, so an operation that never calls
     * back hangs the test.
     */
    private fun <T> await(start: ((Either<Throwable, T>) -> Unit) -> Unit): Either<Throwable, T> {
        val done = CountDownLatch(1)
        var result: Either<Throwable, T>? = null
        start {
            result = it
            done.countDown()
        }
        while (!done.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        // result is assigned before countDown, so it is non-null once the latch has opened.
        return result!!
    }

    @Test
    fun aSignInResultThroughTheAppsPreludeStoresTheUser() {
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        // A backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every request under /api/v2/ gets the same 200 reply after its body is read. The reply
        // carries the login "42" and the access token "at-1" that the final assertions check.
        server.createContext("/api/v2/") { ex ->
            ex.requestBody.readBytes()
            val body = """{"authenticationResult":{"accessToken":"at-1","refreshToken":"rt-1","id":"u-1","login":"42","nick":"Ann"}}""".toByteArray()
            // The length given to sendResponseHeaders has to match the bytes written, so it is
            // taken from the encoded body.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        val local = "http://127.0.0.1:${server.address.port}/"
        // What the app's start sets up before a sign-in: analytics, and the plugins a sign-in goes
        // through, loaded by name as PluginRegistry does.
        DarwinAnalytics.initialize(app, true, null, local, "darwin", "", "test", "dev-1", local)
        val plugins = mapOf(
            LoginAndRegisterApi::class.java to "com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin",
            HostBridge::class.java to "com.liulishuo.lingodarwin.admin.AdminPlugin",
            NotificationApi::class.java to "com.liulishuo.lingodarwin.notification.NotificationPlugin"
        )
        // Each plugin class is resolved with Class.forName, so a missing class fails here with
        // ClassNotFoundException before any sign-in starts.
        ServiceLocator.registerClasses(plugins.mapValues { Class.forName(it.value) })
        plugins.keys.forEach { ServiceLocator.register(app, it) }
        val api = ServiceLocator.getService(LoginAndRegisterApi::class.java)
        try {
            // Signing out first makes the isLoggedIn checks start from no user, whatever an
            // earlier test left behind.
            api.logout()
            assertFalse(api.isLoggedIn())
            // The app's sign-in environment, pointed at the stand-in server.
            val flow = object : AuthFlow, AuthBase by LoginAuthConfig {
                // Every setting except the base URL is delegated to LoginAuthConfig, and the
                // trailing slash of the local address is removed.
                override fun getBaseURL() = local.removeSuffix("/")
            }
            // A new user's sign-in: the account is confirmed (no screen to ask on) and created.
            val newUser = AuthResponse(null, "CREATE_ACCOUNT", mapOf("nick" to "Ann"), null, "sess-1")
            // A Left result is passed on unchanged, and a Right is unwrapped to its inner result.
            // The same pattern is used for the intent step below.
            val signedIn = await<AuthenticationResult> { cb ->
                with(flow) {
                    AuthenticationOrThrowStep.startFresh(Right(newUser), app) { r ->
                        cb(if (r is Right) Right(r.value.result) else r as Left)
                    }
                }
            }
            val result = (signedIn as Right).value
            assertFalse("nothing stored before the screens finish", api.isLoggedIn())

            // The sign-in screens turn it into their result intent, as NavigationActivity does.
            val intent = await<Intent> { cb ->
                with(flow) {
                    ResultIntents.authenticationResult().processor.startFresh(result, app) { r ->
                        cb(if (r is Right) Right(r.value.result) else r as Left)
                    }
                }
            }
            assertTrue("the screens end with their result: $intent", intent is Right)
            assertTrue(api.isLoggedIn())
            // The login "42" in the reply's JSON arrives as 42L, which shows that the stored user
            // comes from this server's response.
            assertEquals(42L, api.getUser().login)
            assertEquals("at-1", api.getUser().token)
        } finally {
            api.logout()
            server.stop(0)
        }
    }
}

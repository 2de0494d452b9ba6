/*
 * Checks how the real-name status and the one-tap phone auth screen behave when no phone number is
 * found. A local HttpServer answers every /api/v2/ call with the same unverified status, so
 * RealName.toSingle can be checked against the exact request it sends. writeExtension is checked
 * to return a changed copy of a status. PhoneAuthActivity is built under Robolectric after its
 * static env is set, and the last two tests follow its two outcomes: it finishes with the error
 * result code, or it hands its verify session on to NavigationActivity.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.RealName
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.okhttp3.RequestFactory
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.real_name.NavigationActivity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * RealNameAuth.tryBindMobile's environment (its prelude withAliPhoneAuth) against a server on
 * 127.0.0.1, with the one-tap SDK's stand-in, which never finds this phone's number.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AliPhoneAuthTest {
    /**
     * Bound to port 0 in start, so the system picks a free port; api reads it back from
     * server.address.
     */
    private lateinit var server: HttpServer
    /**
     * Written on the server's handler thread and read on the test thread, hence a thread-safe
     * list.
     */
    private val seen = CopyOnWriteArrayList<String>()
    /**
     * A getter, so each use fetches the application of the test being run.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestMethod + " " + ex.requestURI)
            // Whatever the path: not verified, empty mobile, session verify-1, skippable.
            val body = """{"isVerified":false,"mobile":"","session":"verify-1","skip":true}""".toByteArray()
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
        // Unlike the other environments in these tests, the prelude comes from withAliPhoneAuth,
        // so the status lookup below runs with that setup.
        override fun getPrelude(): Prelude = Prelude.withAliPhoneAuth()
        override fun getNetwork(): RequestSender = RequestFactory.createCall()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun withoutTheOneTapSdkTheRealNameStatusGoesOnToTheNormalFlow() {
        // blockingGet waits on the test thread for the server's answer, so no latch is needed.
        val status = with(api) { RealName.toSingle(true, context).blockingGet() }

        // the status is the server's, with no phone info to bind by one tap …
        assertEquals("GET /api/v2/user/real_name?checkExp=true&poolId=pool-1", seen.single())
        assertEquals("verify-1", status.session)
        assertEquals(false, status.isVerified)
        assertEquals(true, status.skip)
        assertNull(status.extension.phoneInfo)
        // … so there is no one-tap screen to open, and the real-name screens are used instead
        assertNull(context.phoneAuthIntent("realNamePhoneAuthUI", "one_tap"))
    }

    @Test
    fun aStatusWrittenWithTheLookupKeepsTheServersFields() {
        // A status built straight from a map, with no server involved.
        val status = RealName.Status(mapOf("mobile" to "", "session" to "verify-2"))
        val info = AliLoginPhoneInfo("138****0000", "CMCC", "name", "https://eula")

        // The block sets the looked-up phone info and forceNonSkippable, which reads back as
        // extension.required.
        val written = status.writeExtension { aliLoginPhoneInfo = info; forceNonSkippable = true }

        assertEquals("verify-2", written.session)
        assertEquals(info, written.extension.phoneInfo)
        assertEquals(true, written.extension.required)
        // The original status has no phone info, so writeExtension returned a copy instead of
        // changing it.
        assertNull(status.extension.phoneInfo)
    }

    private fun oneTapScreen(intent: Intent): PhoneAuthActivity {
        // env is static and read by the activity as it is created, so it must be set before
        // buildActivity.
        PhoneAuthActivity.env = api
        val controller = Robolectric.buildActivity(PhoneAuthActivity::class.java, intent)
        // The theme is set on the instance before setup runs onCreate and inflates the layout.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        return controller.setup().get()
    }

    @Test
    fun aRealNameOneTapScreenWithoutANumberClosesWithTheErrorResult() {
        // Only the ui key is given, with no phone info.
        val screen = oneTapScreen(
            Intent(context, PhoneAuthActivity::class.java)
                .putExtra(PhoneAuthActivity.Extras.uiKey, "realNamePhoneAuthUI")
        )
        // The screen finishes itself during setup, without any click.
        assertTrue(screen.isFinishing)
        assertEquals(PhoneAuthActivity.ResultCodes.error, shadowOf(screen).resultCode)
    }

    @Test
    fun withoutACarrierTokenTheOneTapScreenFallsBackToTheRealNameScreens() {
        val screen = oneTapScreen(
            AliLoginPhoneInfo("138****0000", "CMCC", "\u4e2d\u56fd\u79fb\u52a8", "https://eula")
                .phoneAuthIntent(context, "realNamePhoneAuthUI", null)
                .putExtra("verifyMobileSession", "verify-1")
        )
        // The masked number from the AliLoginPhoneInfo is what the screen shows.
        assertEquals("138****0000", screen.findViewById<android.widget.TextView>(R.id.phone_number).text.toString())

        screen.findViewById<View>(R.id.login).performClick()
        // Advancing the main looper by 1500 ms runs the delayed work posted after the click.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)

        // the stand-in SDK has no token: after the error toast the real-name screens take over
        // the same verify session and answer this screen's caller
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, next.component?.className)
        assertEquals("verify-1", next.getStringExtra("session"))
        // Tested with a bitwise and, since other flags may also be set.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        assertTrue(screen.isFinishing)
    }
}

/*
 * Drives NavigationActivity's bind-mobile flow through its fragments. The intent from
 * bindMobileIntent opens the phone-number screen. Entering a number and tapping next posts a
 * BIND_MOBILE initiate_auth request to a local HttpServer, and the server's SMS_CODE challenge
 * brings up the verification-code screen for that number. The activity takes its AuthBase from the
 * static NavigationActivity.env, so start sets it before any activity is built. The request goes
 * out on another thread, so the test polls the main looper until the code screen appears or ten
 * seconds pass.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.okhttp3.RequestFactory
import com.liulishuo.russell.ui.R
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The bind-mobile screens of NavigationActivity against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationActivityTest {
    /**
     * Bound to port 0 so the system picks a free port; env reads it back from server.address.
     */
    private lateinit var server: HttpServer
    /**
     * Written on the server's handler thread and read on the test thread, hence a thread-safe
     * list.
     */
    private val seen = CopyOnWriteArrayList<String>()

    @Before
    fun start() {
        quietLogs()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2/") { ex ->
            seen.add(ex.requestMethod + " " + ex.requestURI.path + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            // Every request gets an SMS_CODE challenge with session sess-1, which is what moves
            // the flow on to the code screen.
            val body = """{"challengeType":"SMS_CODE","session":"sess-1"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        NavigationActivity.env = object : AuthBase {
            override fun getBaseURL() = "http://127.0.0.1:${server.address.port}"
            override fun getAppIdKind() = AppIdKind.DARWIN
            override fun getClientPlatform() = "ANDROID"
            override fun getPoolId() = "pool-1"
            override fun getPrelude(): Prelude = Prelude
            override fun getNetwork(): RequestSender = RequestFactory.createCall()
            override fun getDeviceId(context: Context) = "dev-1"
        }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun bindingAMobileShowsTheNumberScreenAndASubmittedNumberGetsItsCodeScreen() {
        val context = RuntimeEnvironment.getApplication()
        // token-1 is the token the request body must carry back; the RealNameUI is built as not
        // verified.
        val intent = NavigationActivity.IntentFactory.bindMobileIntent("token-1", RealNameUI.ofVerified(false), context)
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        // Idling runs the fragment work posted during setup, so the first screen is attached
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()

        // For these top-level classes name and canonicalName are the same string, so this lookup
        // and the one below use matching tag forms.
        val numberScreen = activity.supportFragmentManager.findFragmentByTag(PhoneNumberFragment::class.java.name)
        assertNotNull("the phone-number screen is shown", numberScreen as? PhoneNumberFragment)
        val root = numberScreen!!.requireView()
        root.findViewById<EditText>(R.id.rs_real_name_phone_number_input_edit_text).setText("13800000000")
        root.findViewById<Button>(R.id.rs_real_name_phone_number_next).performClick()

        // The request runs off the main thread; its answer comes back through the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        var codeScreen: VerificationCodeFragment? = null
        // Checks every 50 ms, idling the main looper each time so the response's callback can run,
        // and stops at the code screen or the 10-second deadline.
        while (codeScreen == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            codeScreen = activity.supportFragmentManager
                .findFragmentByTag(VerificationCodeFragment::class.java.canonicalName) as? VerificationCodeFragment
        }

        // single also shows that one tap sent exactly one request.
        val request = seen.single()
        assertTrue(request, request.startsWith("POST /api/v2/initiate_auth "))
        assertTrue(request, "\"authFlow\":\"BIND_MOBILE\"" in request && "\"mobile\":\"13800000000\"" in request && "\"token\":\"token-1\"" in request)
        assertNotNull("the code screen is shown for the number", codeScreen)
        // config keeps the number the code screen was opened for.
        assertEquals("13800000000", codeScreen!!.config?.mobileNumber)
        assertTrue(codeScreen.requireView().findViewById<TextView>(R.id.rs_real_name_verification_code_prompt).text.contains("13800000000"))
    }
}

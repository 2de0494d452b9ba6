/*
 * Drives the SMS sign-in through NavigationActivity's login screens against a StandInServer whose
 * account rules reject the typed code. The test then checks that the error text appears as a toast
 * and that the activity stays open. setUp builds the server's data folder, points the account base
 * URL property at the server, parks the registrar's ui value and registers the login plugin.
 * tearDown undoes each of these steps. The test body moves between screens by polling with
 * waitFor.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Application
import android.os.Looper
import android.widget.EditText
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.russell.ui.R
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The SMS sign-in on the sign-in screens as the start opens them (the app's sign-in environment,
 * the stand-in server): a code the server refuses with its wrong-code answer (1010) shows the
 * server's message on the screen, and the screens stay open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefusedSignInTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    private lateinit var snapshot: ServiceLocatorSnapshot
    // The page another test's prelude registered (the options page): the start's page is the number page.
    private val registered = PhoneNumberFragment.Registrar::class.java.getDeclaredField("ui").apply { isAccessible = true }
    private var ui: Any? = null

    @Before
    fun setUp() {
        quietLogs()
        val data = Files.createTempDirectory("refused")
        Files.createDirectories(data.resolve("POST/api/v2"))
        Files.write(data.resolve("POST/api/v2/initiate_auth.json"), """{"challengeType": "SMS_CODE", "session": "sess-1"}""".toByteArray())
        // account.json names the challenge path, an smsResp.code of 246810 and a rejected answer
        // with the error "wrong code". The test types 111111, which differs from that code, and
        // expects the rejected answer's error text as the toast.
        Files.write(data.resolve("account.json"), """{"paths": ["/api/v2/respond_to_auth_challenge"],
            "fields": {"smsResp.code": "246810"}, "rejected": {"code": "1010", "error": "wrong code"}}""".toByteArray())
        server = StandInServer(data, 0).apply { start() }
        System.setProperty("lingodarwin.account.baseUrl", "http://127.0.0.1:${server.port()}/")
        // The snapshot is taken before any ServiceLocator registration in this setUp and restored
        // in tearDown.
        snapshot = ServiceLocatorSnapshot()
        ui = registered.get(PhoneNumberFragment.registrar)
        registered.set(PhoneNumberFragment.registrar, null)
        AppContext.setApp(app)
        // The plugin class is loaded by its name string, so a rename of that class breaks this
        // line only at run time and not at compile time.
        val pluginClass = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to pluginClass))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
    }

    @After
    fun tearDown() {
        registered.set(PhoneNumberFragment.registrar, ui)
        snapshot.restore()
        server.stop()
        System.clearProperty("lingodarwin.account.baseUrl")
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 10 seconds. Each round sleeps 50 ms for background work, then idles the
        // main looper so posted callbacks run. A timeout returns quietly, so a wait that never
        // succeeds shows up as the next lookup or assertion failing.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aRefusedCodeShowsTheServersMessage() {
        val screens = Robolectric.buildActivity(
            NavigationActivity::class.java, NavigationActivity.IntentFactory.loginIntent(app, Login())
        ).setup().get()
        screens.findViewById<EditText>(R.id.rs_real_name_phone_number_input_edit_text).setText("13800000000")
        screens.findViewById<android.view.View>(R.id.rs_real_name_phone_number_next).performClick()
        // The search for the code input repeats until it is found, which marks that the number
        // step has moved on to the code step.
        waitFor { screens.findViewById<EditText>(R.id.rs_real_name_verification_code_input) != null }

        screens.findViewById<EditText>(R.id.rs_real_name_verification_code_input).setText("111111")
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("wrong code", ShadowToast.getTextOfLatestToast())
        assertFalse(screens.isFinishing)
    }
}

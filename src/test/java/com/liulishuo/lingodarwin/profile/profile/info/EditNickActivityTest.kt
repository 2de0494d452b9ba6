package com.liulishuo.lingodarwin.profile.profile.info

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
 * The nick editor as the profile info opens it (for result 1, with the current nick): a usable
 * nick is sent to the account server (PUT api/v2/user) and ends the screen with RESULT_OK; the
 * server's refusal (401 with its code and message) keeps the screen open with no result and shows
 * the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditNickActivityTest {
    /**
     * Nullable because only saveAs starts a server; the ?. in tearDown skips stop when a test
     * never started one.
     */
    private var server: StandInServer? = null
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * Kept so that tearDown hands AppContext back to whatever app was set before this test.
     */
    private var previousApp: Application? = null

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        previousApp = AppContext.getApp()
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // The saved nick "Ann" matches the extra the editor is opened with.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u-1", token = "t-1", accessToken = "t-1", login = 42L, nick = "Ann"), false)
    }

    @After
    fun tearDown() {
        ServiceLocator.safeGet(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        AppContext.setApp(previousApp)
        server?.stop()
        // Cleared so later tests do not resolve the account URL to this stopped server.
        System.clearProperty("lingodarwin.account.baseUrl")
    }

    private fun saveAs(data: Path, nick: String): EditNickActivity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty("lingodarwin.account.baseUrl", "http://127.0.0.1:${server!!.port()}/")
        // A plain Activity serves as host, so its shadow records the for-result start with request
        // code 1.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivityForResult(Intent(host, EditNickActivity::class.java).putExtra("nick_name", "Ann"), 1)
        // The editor is built from the intent the host sent, so it reads the "nick_name" extra
        // exactly as it does in the app.
        val activity = Robolectric.buildActivity(EditNickActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        val input = activity.findViewById<EditText>(R.id.profile_nick_name_input)
        // Confirms the extra reached the input before the test replaces its text.
        assertEquals("Ann", input.text.toString())
        input.setText(nick)
        // The tap only sends the request; callers wait for its outcome with waitFor.
        activity.findViewById<android.view.View>(R.id.end_text_action).performClick()
        return activity
    }

    private fun waitFor(done: () -> Boolean) {
        // The wait is capped at 10 seconds, and the final assertTrue fails the test if done never
        // turned true.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // The main looper is idled because the server's answer is delivered there; the sleep
            // gives the network thread real time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun aUsableNickIsSavedAndEndsTheScreen() {
        val activity = saveAs(Paths.get("src/test/resources/start-data"), "Ann2")
        // isFinishing turns true once finish() is called; the result code is then read from the
        // shadow.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aRefusedNickShowsTheServersMessage() {
        // A fresh folder holding only this account.json, so the server answers the user update
        // with this refusal and nothing from start-data.
        val data = Files.createTempDirectory("nick")
        Files.write(data.resolve("account.json"), """{"paths": ["/api/v2/user"], "fields": {"nick": "never"},
            "rejected": {"code": "1001", "error": "Nick taken"}}""".toByteArray())
        val activity = saveAs(data, "Ann2")
        // The test waits for the toast rather than for finishing. RESULT_CANCELED is what an
        // activity reports when it never sets a result.
        waitFor { ShadowToast.getTextOfLatestToast() == "Nick taken" }
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}

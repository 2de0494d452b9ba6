/*
 * Tests the account binding screen and the WeChat unbinding reached from it, against a server on
 * either start-data or a temp directory. setUp snapshots the ServiceLocator, registers
 * LoginAndRegisterPlugin for LoginAndRegisterApi and saves a logged-in user. tearDown logs out,
 * restores the snapshot and the application, stops the server and clears both base-URL properties.
 * open starts the server, points the account and DWApi base URLs at it, starts BindingActivity for
 * a result and returns the layout's data binding. unbind continues from there through the WeChat
 * row and accepts the unbinding dialog.
 */
package com.liulishuo.lingodarwin.profile.binding

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.profile.binding2.ActivityBindingBinding
import com.liulishuo.lingodarwin.profile.setting.SettingsActivity
import com.liulishuo.lingodarwin.profile.setting.SettingsViewModel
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Account binding as the settings open it (BindingActivity.start): the account server's masked
 * mobile and WeChat nick (start-data's GET api/v2/user) are the rows' summaries; a refused answer
 * shows the loading layout's retry state. The bound WeChat's row opens its unbinding, which the
 * server's answer (DELETE users/binding) ends with RESULT_OK or, refused, the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingActivityTest {
    /**
     * Null until open runs, so tearDown stops it with a safe call.
     */
    private var server: StandInServer? = null
    /**
     * Taken before this test registers anything, so restore in tearDown can undo these
     * registrations.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    private var previousApp: Application? = null
    /**
     * Set by open so that unbind can read the activity that the binding screen starts.
     */
    private lateinit var screen: BindingActivity

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        previousApp = AppContext.getApp()
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // A logged-in user with tokens is saved before any screen opens; tearDown's logout
        // reverses it.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u-1", token = "t-1", accessToken = "t-1", login = 42L, nick = "Ann"), false)
    }

    @After
    fun tearDown() {
        // Logout runs before the snapshot is restored, while the registered plugin can still be
        // looked up.
        ServiceLocator.safeGet(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        AppContext.setApp(previousApp)
        server?.stop()
        // Both properties are set in open, so both are cleared here.
        System.clearProperty("lingodarwin.account.baseUrl")
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(data: Path): ActivityBindingBinding {
        server = StandInServer(data, 0).apply { start() }
        // The account and DWApi base URLs point at the same server, so one data directory answers
        // the user request and the binding request.
        System.setProperty("lingodarwin.account.baseUrl", "http://127.0.0.1:${server!!.port()}/")
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // The host is built but never set up. It only serves as the caller for start's request for
        // a result, which is read back through nextStartedActivityForResult.
        val host = Robolectric.buildActivity(SettingsActivity::class.java).get()
        BindingActivity.start(host, SettingsViewModel.REQUEST_BINDING)
        val activity = Robolectric.buildActivity(BindingActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        screen = activity
        // The binding is taken from the content frame's first child, the root of the layout the
        // activity set. The !! fails the test if that root has no binding.
        return DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
    }

    /**
     * Ten-second poll that ends by asserting the condition, so a timeout fails the test right
     * here.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * Each forward row shows its summary in a TextView with id tvForwardSummary.
     */
    private fun View.summary() = findViewById<TextView>(R.id.tvForwardSummary).text.toString()

    @Test
    fun theBoundMobileAndWeChatAreShown() {
        val binding = open(Paths.get("src/test/resources/start-data"))
        // The WeChat summary only shows "Lingo" once the user answer has been applied, so it
        // signals loading is done before the mobile row is checked.
        waitFor { binding.wechatForward.summary() == "Lingo" }
        assertEquals("138****0000", binding.mobileForward.summary())
        assertEquals(View.GONE, binding.loadingLayout.findViewById<View>(R.id.retry_btn).visibility)
    }

    @Test
    fun aRefusedAnswerShowsTheRetryState() {
        // An empty temp directory leaves the server with no user file, so the load fails.
        val binding = open(Files.createTempDirectory("binding"))
        waitFor { binding.loadingLayout.findViewById<View>(R.id.retry_btn).visibility == View.VISIBLE }
    }

    /** The unbinding as the bound WeChat's row opens it, with its confirmation accepted. */
    private fun unbind(data: Path): UnBindWechatActivity {
        val binding = open(data)
        waitFor { binding.wechatForward.summary() == "Lingo" }
        // The bound WeChat row starts UnBindWechatActivity for a result from the binding screen,
        // so the intent is read from screen's shadow.
        binding.wechatForward.performClick()
        val unbind = Robolectric.buildActivity(UnBindWechatActivity::class.java,
            shadowOf(screen).nextStartedActivityForResult.intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        assertEquals("Lingo", unbind.findViewById<TextView>(R.id.username_view).text.toString())
        // The button opens an AlertDialog, whose positive button is then pressed to confirm.
        unbind.findViewById<View>(R.id.btn_unbind_wechat).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return unbind
    }

    @Test
    fun theBoundWeChatIsUnbound() {
        val unbind = unbind(Paths.get("src/test/resources/start-data"))
        // The unbinding activity finishing marks the server's answer as handled.
        waitFor { unbind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).resultCode)
        assertEquals("WeChat unbound", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedUnbindingShowsTheServersMessage() {
        // This directory holds the user file, so the screen still loads with WeChat bound. It also
        // holds an account.json rule for /users/binding whose rejected body carries the message
        // the toast must show.
        val data = Files.createTempDirectory("unbind")
        Files.createDirectories(data.resolve("GET/api/v2"))
        Files.copy(Paths.get("src/test/resources/start-data/GET/api/v2/user.json"), data.resolve("GET/api/v2/user.json"))
        Files.write(data.resolve("account.json"), """{"paths": ["/users/binding"], "fields": {"never": "sent"},
            "rejected": {"error_code": 1001, "error": "Bind a mobile first"}}""".toByteArray())
        val unbind = unbind(data)
        waitFor { ShadowToast.getTextOfLatestToast() == "Bind a mobile first" }
        // After the refusal the unbinding screen stays open.
        assertFalse(unbind.isFinishing)
    }
}

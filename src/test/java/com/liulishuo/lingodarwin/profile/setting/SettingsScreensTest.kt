/*
 * Drives the settings view model against a StandInServer that answers from a data folder. Each
 * screen the view model starts is built from the host activity's next started intent, and the test
 * checks what it shows and stores. setUp swaps in the test's application, a fresh ProfileStorage,
 * a colour preference of 0 and a signed-in user. tearDown undoes each of these, stops the server
 * and clears the base URL property, so every test starts from the same state. Network answers
 * arrive asynchronously, so any check that depends on them goes through waitFor, which idles the
 * main looper until its condition holds.
 */
package com.liulishuo.lingodarwin.profile.setting

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.profile.about.AboutActivity
import com.liulishuo.lingodarwin.profile.setting.color.ColorPreferenceActivity
import com.liulishuo.lingodarwin.profile.setting.info.AppInfoActivity
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings' own screens as its view model opens them: about (the version), app info (the
 * signed-in user, the IP row's fallback and the copy button) and the colour preference, whose
 * choice is stored once the server takes it and only then (a refused answer leaves the store).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreensTest {
    /**
     * Null until settings() starts a server; tearDown stops it only when set, so a test that
     * failed before starting one has nothing to stop.
     */
    private var server: StandInServer? = null
    /**
     * Created before this test registers the login plugin; tearDown calls restore() on it only
     * after logging out through that plugin.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    private var previousApp: Application? = null
    /**
     * The preference held before the test, written back in tearDown. setUp forces it to 0, which
     * is why the colour screen opens with the disabled choice checked.
     */
    private var previousColour = 0
    /**
     * A getter, so each use reads the application Robolectric made for the current test rather
     * than one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        // AppContext is global, so the previous app is kept for tearDown to put back.
        previousApp = AppContext.getApp()
        AppContext.setApp(app)
        ProfileStorage.setInstance(ProfileStorage(app))
        previousColour = UserConfigStore.getConfigs().colorPreference
        UserConfigStore.getConfigs().colorPreference = 0
        registrations = ServiceLocatorSnapshot()
        // The plugin class is mapped before an instance is registered. The saved user's login, 42,
        // is what app info shows as the user and what follows "User:" in the copied text.
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u-1", token = "t-1", accessToken = "t-1", login = 42L, nick = "Ann"), false)
    }

    @After
    fun tearDown() {
        // Logout runs through the still-registered service before restore(), so the saved user
        // does not carry over into another test.
        ServiceLocator.safeGet(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        UserConfigStore.getConfigs().colorPreference = previousColour
        AppContext.setApp(previousApp)
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * Starts a server on the given folder and points DWApi at the port it actually took. It resets
     * the stored colour to 0 so storedColour() can tell a later write from its -1 default. The
     * activity is only created, not set up; it hosts the view model so the screens it starts can
     * be read back from its shadow.
     */
    private fun settings(data: Path): Pair<Activity, SettingsViewModel> {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        ProfileStorage.getInstance().putInt("key.profile.config.color_preference", 0)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).get()
        return activity to SettingsViewModel(app, activity, activity)
    }

    /**
     * Builds and sets up the activity of type T from the host's next started intent. Reading that
     * intent consumes it, so each call must follow exactly one click that starts a screen. The
     * theme is set on the instance before setup() inflates its views.
     */
    private inline fun <reified T : Activity> opened(host: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(host).nextStartedActivity).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()

    /**
     * Alternates idling the main looper and sleeping 20 ms until done() holds or 10 seconds pass.
     * It then asserts done() once more, so a timeout fails the test instead of returning quietly.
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
     * Defaults to -1, so a missing key is not mistaken for the 0 that settings() writes.
     */
    private fun storedColour() = ProfileStorage.getInstance().getInt("key.profile.config.color_preference", -1)

    @Test
    fun aboutAndAppInfoShowTheAppAndTheUser() {
        val (host, viewModel) = settings(Paths.get("src/test/resources/start-data"))
        viewModel.onClickAbout()
        val about = opened<AboutActivity>(host)
        assertTrue(about.findViewById<TextView>(R.id.app_version).text.startsWith("Version "))

        viewModel.onClickAppInfo()
        val info = opened<AppInfoActivity>(host)
        assertEquals("42", info.findViewById<TextView>(R.id.app_info_user).text.toString())
        val ip = info.findViewById<TextView>(R.id.app_info_ip_address)
        // The IP row is filled asynchronously; the wait only needs some text, and that text must
        // then be the fallback "Unknown".
        waitFor { ip.text.isNotEmpty() }
        assertEquals("Unknown", ip.text.toString())
        info.findViewById<View>(R.id.copy_view).performClick()
        // The copy button puts the info text on the system clipboard; primaryClip is asserted
        // non-null by the !! that follows.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.startsWith("User:42\n"))
    }

    @Test
    fun theChosenColourModeIsShownAndStoredOnceTheServerTakesIt() {
        val (host, viewModel) = settings(Paths.get("src/test/resources/start-data"))
        // A bare View is enough as the click's argument. The colour screen is started for a
        // result, so its intent comes from nextStartedActivityForResult rather than
        // nextStartedActivity.
        viewModel.onClickChangeBlindMode(View(host))
        val colour = Robolectric.buildActivity(ColorPreferenceActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        // With the preference forced to 0 in setUp, the disabled choice is the one checked on
        // open.
        assertEquals(View.VISIBLE, colour.findViewById<View>(R.id.imgCheckedDisable).visibility)

        colour.findViewById<View>(R.id.btnBlindModeEnable).performClick()
        assertEquals(View.VISIBLE, colour.findViewById<View>(R.id.imgCheckedEnable).visibility)
        assertEquals(View.GONE, colour.findViewById<View>(R.id.imgCheckedDisable).visibility)
        // The result code is already OK right after the tap, but the stored value changes only
        // after the server's answer, hence the wait that follows.
        assertEquals(Activity.RESULT_OK, shadowOf(colour).resultCode)
        waitFor { storedColour() == 2 }
    }

    @Test
    fun aRefusedColourAnswerLeavesTheStore() {
        // the stand-in refuses (401) a PUT user_configs without the named field
        val data = Files.createTempDirectory("colour")
        // The folder holds nothing but these rules, and they are written before settings() starts
        // the server on it.
        Files.write(data.resolve("account.json"), """{"paths": ["/user_configs"], "fields": {"never": "sent"}}""".toByteArray())
        val (host, viewModel) = settings(data)
        viewModel.onClickChangeBlindMode(View(host))
        val colour = Robolectric.buildActivity(ColorPreferenceActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        colour.findViewById<View>(R.id.btnBlindModeEnable).performClick()
        // the screen shows the choice at once; the server's refusal keeps the stored mode
        assertEquals(View.VISIBLE, colour.findViewById<View>(R.id.imgCheckedEnable).visibility)
        // Nothing should change, so there is no condition to wait on. The looper is idled 25 times
        // with 20 ms sleeps, about half a second, before checking that the stored 0 is untouched.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(0, storedColour())
    }
}

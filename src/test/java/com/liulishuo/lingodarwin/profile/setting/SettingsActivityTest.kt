/*
 * Opens settings the way the profile tab does: SettingsActivity.launch from a BaseActivity, then
 * the screen is built from the started intent and the main looper is polled until the shown texts
 * satisfy the caller. open starts a new server on the folder each test chooses and points DWApi's
 * base URL at it. texts gathers the visible texts depth-first, and reminderSwitch finds the first
 * SettingSwitchView. setUp installs ProfileStorage, registers the plugins and saves the user;
 * tearDown signs out, restores the registrations, stops the server and clears the property.
 */
package com.liulishuo.lingodarwin.profile.setting

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.lingodarwin.profile.widget.SettingSwitchView
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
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
 * The settings screen as the profile tab opens it (SettingsActivity.launch), signed in: the study
 * plan, the daily time and the reminder from the start data; with the answers refused, the refused
 * goal shows the server's message, and turning the study reminder on shows the screen's "request
 * failed" and the switch goes back off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsActivityTest {
    /**
     * Nullable because only open starts a server; tearDown's ?. skips stop when none was started.
     */
    private var server: StandInServer? = null
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * A getter, so every use fetches the current test's application instead of holding one.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        ProfileStorage.setInstance(ProfileStorage(app))
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            NccNavigator::class.java to ProfilePlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, NccNavigator::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u-1", token = "t-1", accessToken = "t-1", login = 42L, nick = "Ann"), false)
    }

    @After
    fun tearDown() {
        ServiceLocator.safeGet(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * Collects texts depth-first in child order. Buttons and switches count too, being TextViews.
     * Views with a hidden ancestor are left out because isShown checks every ancestor.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * `loaded` gets a fresh list of texts on every turn. A timeout returns the screen without
     * failing, so each caller asserts what it needs.
     */
    private fun open(data: Path, loaded: (List<String>) -> Boolean): SettingsActivity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val tab = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // launch starts settings from the tab activity; the screen is then built from the intent
        // that the shadow recorded.
        SettingsActivity.launch(tab)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(tab).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        val deadline = System.currentTimeMillis() + 30_000
        while (!loaded(texts(settings.window.decorView)) && System.currentTimeMillis() < deadline) {
            // Advances the looper's clock 50 ms per turn, while the sleep gives the network
            // answers real time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return settings
    }

    private fun reminderSwitch(settings: SettingsActivity): CompoundButton {
        // Depth-first search that returns the first SettingSwitchView in child order, or null; the
        // !! below turns a missing switch into a failure.
        fun find(v: View): SettingSwitchView? = v as? SettingSwitchView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        // the first switch row is the study reminder's
        return find(settings.window.decorView)!!.findViewById(R.id.swtToggle)
    }

    @Test
    fun thePlanTheDailyTimeAndTheReminderComeFromTheServer() {
        // The wait ends once both the reminder time and the daily time are shown.
        val settings = open(Paths.get("src/test/resources/start-data")) { "20:00" in it && "20 minutes a day" in it }
        val shown = texts(settings.window.decorView)
        // The shown list is passed as the message, so a failure prints every visible text.
        assertTrue(shown.toString(), "30 minutes a day, 5 days a week" in shown)
        assertTrue(shown.toString(), "20 minutes a day" in shown)
        assertTrue(shown.toString(), "20:00" in shown)
        assertTrue(reminderSwitch(settings).isChecked)
    }

    @Test
    fun aRefusedReminderShowsTheRequestFailedAndTurnsTheSwitchBack() {
        // nothing to answer the goal (404), and the reminder's save refused (401)
        val data = Files.createTempDirectory("settings")
        // Only this file is in the folder, so the goal request finds nothing and the reminder path
        // is the only one given a rule.
        Files.write(data.resolve("account.json"), """{"paths": ["/ncc/learning_goals/reminder"], "fields": {"never": "sent"}}""".toByteArray())
        // the stand-in's 404 message, shown for the refused goal
        val settings = open(data) { ShadowToast.showedToast("not found") }
        assertTrue(ShadowToast.showedToast("not found"))
        val switch = reminderSwitch(settings)
        // The switch starts off here, so the click below asks to turn the reminder on.
        assertFalse(switch.isChecked)
        switch.performClick()
        // Read from the resources so that it matches the text the screen actually shows.
        val failed = settings.getString(R.string.settings_request_failed)
        val deadline = System.currentTimeMillis() + 30_000
        while (!ShadowToast.showedToast(failed) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // The latest toast must be the failure message, with nothing shown after it.
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        // The refusal has turned the switch back off.
        assertFalse(switch.isChecked)
    }
}

package com.liulishuo.lingodarwin.conversation

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.conversation.activity.ConversationMainActivity
import com.liulishuo.lingodarwin.conversation.chat.ChatManager
import com.liulishuo.lingodarwin.conversation.navigation.ConversationNavigator
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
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
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * The conversation practice home, opened through the plugin's navigator: the practice settings,
 * the level test's result that opens matching, and the partner statistics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ConversationHomeTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private var server: StandInServer? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            ConversationNavigator::class.java to ConversationPlugin::class.java))
        listOf(LoginAndRegisterApi::class.java, ConversationNavigator::class.java).forEach { ServiceLocator.register(app, it) }
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        ChatManager.release()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        System.clearProperty(APOLLO)
        System.clearProperty(ACCOUNT)
    }

    private fun openHome(data: Path, shows: String): ConversationMainActivity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // Opened as a web page's "conversation" command does.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(ConversationNavigator::class.java).openConversation(null, null, from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ConversationMainActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ConversationMainActivity::class.java, intent).setup().get()
        runUntil { shows in texts(screen.window.decorView) }
        return screen
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /** Runs the main thread until [condition]; [step] moves the app's clock on each turn. */
    private fun runUntil(step: Long = 0, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(20)
        }
    }

    @Test
    fun homeShowsTheSettingsAndAPassedLevelTestOpensMatchingWithTheStatistics() {
        val statistics = "12 partners, 50 recordings, 3 conversations"
        val home = openHome(Paths.get("src/test/resources/start-data"), statistics)
        val shown = texts(home.window.decorView)

        assertTrue(shown.toString(), listOf("Talk with a partner", "Practise a real conversation in English",
            "Your level test is passed", statistics).all { it in shown })
        val start = home.findViewById<TextView>(R.id.convr_entra_start_btn)
        assertEquals("Start", start.text.toString())
        assertTrue(start.isEnabled)
    }

    @Test
    fun refusedLevelTestKeepsMatchingClosedAndOffersTheTest() {
        val data = Files.createTempDirectory("convr")
        val settings = data.resolve("GET/nico/conversation/settings.json")
        Files.createDirectories(settings.parent)
        Files.copy(Paths.get("src/test/resources/start-data/GET/nico/conversation/settings.json"), settings)

        val home = openHome(data, "Talk with a partner")
        runUntil { home.findViewById<View>(R.id.rl_go_capability_assessment).isShown }

        assertTrue(home.findViewById<View>(R.id.rl_go_capability_assessment).isShown)
        val start = home.findViewById<TextView>(R.id.convr_entra_start_btn)
        assertEquals("Not open now", start.text.toString())
        assertFalse(start.isEnabled)
    }

    @Test
    fun startWithABoundMobileOpensMatching() {
        // The chat socket refuses: the test stops at matching, before the chat's player.
        System.setProperty(APOLLO, "ws://127.0.0.1:1/")
        val statistics = "12 partners, 50 recordings, 3 conversations"
        val home = openHome(Paths.get("src/test/resources/start-data"), statistics)
        System.setProperty(ACCOUNT, "http://127.0.0.1:${server!!.port()}")

        home.findViewById<TextView>(R.id.convr_entra_start_btn).performClick()
        runUntil(50) { "Matching" in texts(home.window.decorView) }

        assertTrue(texts(home.window.decorView).toString(), "Matching" in texts(home.window.decorView))
    }

    private companion object {
        const val APOLLO = "lingodarwin.apollo.baseUrl"
        const val ACCOUNT = "lingodarwin.account.baseUrl"
    }
}

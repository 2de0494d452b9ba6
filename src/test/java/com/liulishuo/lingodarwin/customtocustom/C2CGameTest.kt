package com.liulishuo.lingodarwin.customtocustom

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.cdn_ha.CdnConfig
import com.liulishuo.cdn_ha.CdnHaManager
import com.liulishuo.cdn_ha.CdnRouteProvider
import com.liulishuo.cdn_ha.createCdnHaClient
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.customtocustom.entry.C2CEntryActivity
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseActivity
import com.liulishuo.lingodarwin.exercise.ExerciseConfig
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import okhttp3.OkHttpClient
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/** The custom practice game from the entry's "Find a partner", played with the stand-in game server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class C2CGameTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var server: StandInServer
    /**
     * Opens the private static instance field by reflection and reads it at construction, so
     * tearDown can put back the instance that was there before this test.
     */
    private val cdn = CdnHaManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
    private val keptCdn = cdn.get(null)
    /**
     * Saved before setUp installs a new config, and restored in tearDown.
     */
    private val keptConfig = ExerciseConfig.getInstance()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
        // start-data, with the config's game socket on this run's stand-in port.
        val data = Files.createTempDirectory("c2c").toFile()
        // Working on a copy lets the config be edited without touching the checked-in resources.
        File("src/test/resources/start-data").copyRecursively(data)
        server = StandInServer(data.toPath(), 0).apply { start() }
        // The server has to be started first, because the rewrite needs its socket port. A
        // ":8081/" in the config becomes ":" plus that port plus "/".
        File(data, "GET/ncc/c2c/config.json").apply { writeText(readText().replace(":8081/", ":${server.socketPort()}/")) }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // The executor runs each task on the calling thread.
        CdnRouteProvider.client = CdnRouteProvider.createCdnHaClient(CdnConfig.DefaultCdnConfig.INSTANCE, "device", 60_000L, { it.run() }, OkHttpClient())
        AssetManager2.getInstance().init(app)
        ExerciseConfig.setInstance(ExerciseConfig(app))
    }

    @After
    fun tearDown() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        cdn.set(null, keptCdn)
        ExerciseConfig.setInstance(keptConfig)
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Depth-first search for the first shown text view whose whole text equals text exactly. It
     * returns null when there is none, and the callers' !! turns that into a failure.
     */
    private fun textView(view: View, text: String): TextView? = if (view is TextView && view.isShown && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { textView(group.getChildAt(it), text) }.firstOrNull() }

    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + WAIT_MS
        while (!condition() && System.currentTimeMillis() < deadline) {
            // The clock moves 10 ms on each pass, so delayed main-thread tasks also come due, not
            // only those already posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(20)
        }
    }

    /** The entry as darwin://c2c opens it, then its "Find a partner". */
    private fun findAPartner(): C2CExerciseActivity {
        // The entry is opened by an ACTION_VIEW intent carrying the deep-link URI, as an outside
        // link would open it.
        val entry = Robolectric.buildActivity(C2CEntryActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("darwin://c2c"))).setup().get()
        runUntil { "Find a partner" in texts(entry.window.decorView) }
        textView(entry.window.decorView, "Find a partner")!!.performClick()
        // The intent the entry started on the click is used to build the exercise screen.
        return Robolectric.buildActivity(C2CExerciseActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
    }

    @Test
    fun thePartnerGameGoesFromTheMatchThroughWarmUpAndReadingToTheResult() {
        val screen = findAPartner()
        val shown = { texts(screen.window.decorView) }

        // The warm-up sentence shows first, together with its word and translation texts, which
        // the next line checks.
        runUntil { "I'd like a coffee." in shown() }
        assertTrue(shown().toString(), listOf("order", "点单", "我想要一杯咖啡。").all { it in shown() })
        // The game round (after the reading, which shows the same choices).
        runUntil { "Hold a conversation to find the answer" in shown() }
        assertTrue(shown().toString(), listOf("Ordering a drink", "What does your partner want?", "A coffee", "A tea").all { it in shown() })

        // A wrong pick: the stand-in judges it against the choice's checked answer, and the result says so.
        textView(screen.window.decorView, "A tea")!!.performClick()
        screen.findViewById<View>(R.id.submit_layout).performClick()
        // ?.isShown == true treats a view not found yet (null) as not shown.
        runUntil { screen.findViewById<View>(R.id.continue_game)?.isShown == true }
        assertTrue(screen.findViewById<View>(R.id.continue_game).isShown)
        assertTrue(shown().toString(), listOf("Task not done", "Ordering a drink").all { it in shown() })
    }

    @Test
    fun aLostGameConnectionIsShown() {
        val screen = findAPartner()
        runUntil { "I'd like a coffee." in texts(screen.window.decorView) }
        // Stopping the server mid-game drops the game socket, and the test expects a dialog with
        // the connection failure text afterwards.
        server.stop()
        // Collects the messages of dialogs that are still showing, read from the platform message
        // view; dialogs without that view are skipped.
        val message = { ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() } }
        runUntil { app.getString(R.string.c2c_connection_failure) in message() }

        assertTrue(message().toString(), app.getString(R.string.c2c_connection_failure) in message())
    }

    private companion object {
        /** A cap, not a pause: each wait ends as soon as its view comes; the first steps load many classes, slow on a loaded machine. */
        const val WAIT_MS = 120_000L
    }
}

package com.liulishuo.lingodarwin.customtocustom

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.customtocustom.entry.C2CEntryActivity
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseActivity
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.profile.lab.LabActivity
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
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
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/** The custom practice's entry, opened from the lab's "Talk with a partner" row as the app opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class C2CEntryTest {
    /**
     * Taken before this test registers anything, so tearDown can roll ServiceLocator back and this
     * test's registrations do not outlive it.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * Nullable because only openEntry starts a server; tearDown stops one only if it was started.
     */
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
            NccNavigator::class.java to ProfilePlugin::class.java))
        // Both steps are needed: registerClasses says which plugin class serves each API, and
        // register sets each one up for this app.
        listOf(LoginAndRegisterApi::class.java, NccNavigator::class.java).forEach { ServiceLocator.register(app, it) }
        // A stored user with a token and a login id lets the screens run as a signed-in learner.
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // This runs before restore, while the login API is still registered, so that get() can
        // find it and the stored user is cleared for the next test.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun openEntry(data: Path, shows: String): C2CEntryActivity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // The bare activity only acts as the caller for LabActivity.start; the intent it started
        // is read back from its shadow to build the real lab.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        LabActivity.start(from, null)
        val lab = Robolectric.buildActivity(LabActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The row's text appears only after the lab's data request has been answered and posted,
        // so the test waits for it before reading the list.
        runUntil { "Talk with a partner" in texts(lab.window.decorView) }
        val list = lab.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Talk with a partner" in texts(it) }.performClick()
        val intent = shadowOf(lab).nextStartedActivity
        // Resolving the intent through the package manager checks that the manifest maps it to
        // C2CEntryActivity, not just that some intent was sent.
        assertEquals(C2CEntryActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        val entry = Robolectric.buildActivity(C2CEntryActivity::class.java, intent).setup().get()
        runUntil { shows in texts(entry.window.decorView) }
        return entry
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // Only shown text views count, so hidden error or loading views cannot satisfy a check.
        // The walk is depth-first in child order.
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Duration.ZERO runs only the tasks already due without moving the clock; the real
            // sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO)
            Thread.sleep(20)
        }
    }

    @Test
    fun theLabRowOpensTheEntryWithTheProfileAndAnOpenMatchThatStartsTheGame() {
        // start-data from the test resources is served unchanged.
        val entry = openEntry(Paths.get("src/test/resources/start-data"), "Find a partner")
        val shown = texts(entry.window.decorView)

        // The failure message is the list of shown texts, so a failed check prints what was on
        // screen.
        assertTrue(shown.toString(), listOf("Lily", "Level 3 · 1.5 h studied", "12", "4", "Open daily 19:00 – 22:00",
            "Find a partner").all { it in shown })
        entry.findViewById<View>(R.id.startButton).performClick()
        assertEquals(C2CExerciseActivity::class.java.name, shadowOf(entry).nextStartedActivity.component?.className)
    }

    @Test
    fun aRefusedProfileShowsTheErrorState() {
        // Only the lab and config answers are copied, so the profile request finds no file while
        // the lab row and the entry's config still load.
        val data = Files.createTempDirectory("c2c")
        val lab = data.resolve("GET/ncc/lab.json")
        Files.createDirectories(data.resolve("GET/ncc/c2c"))
        Files.copy(Paths.get("src/test/resources/start-data/GET/ncc/lab.json"), lab)
        Files.copy(Paths.get("src/test/resources/start-data/GET/ncc/c2c/config.json"), data.resolve("GET/ncc/c2c/config.json"))

        // openEntry waits for the retry text here, because the partner button should not appear.
        val shown = texts(openEntry(data, app.getString(R.string.load_failed_click_retry)).window.decorView)

        assertTrue(shown.toString(), app.getString(R.string.load_failed_click_retry) in shown)
        assertTrue(shown.toString(), "Find a partner" !in shown)
    }
}

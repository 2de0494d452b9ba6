/*
 * Drives the home core course tab under Robolectric against a local StandInServer that answers
 * from the files under src/test/resources/start-data, with three plugins registered in
 * ServiceLocator and a signed-in user saved before each test. Each test adds the fragment that
 * CCCourseHost's navigator returns to a bare BaseActivity. It then spins the main looper with
 * runUntil until the expected views appear, and reads the visible text through the recursive texts
 * helper. setUp and tearDown must pair, because the server, the base-URL system property, the
 * login, the kept course and the ServiceLocator registrations are all process-wide and would
 * otherwise reach later tests.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.b2blive.B2BLivePlugin
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.corecourse.activity.VariationsActivity
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.corecourse.migrate.CoreCourseProvider
import com.liulishuo.overlord.corecourse.migrate.cctab.HomeCCTabFragment
import com.liulishuo.plugin.ServiceLocator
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
import java.nio.file.Paths

/** Home's core course tab (the plugin's navigator) shows the course, and entering it lists the unit's lessons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class CoreCourseTabTest {
    /**
     * Started fresh in each setUp and stopped in tearDown; the base URL reads its port back
     * through port().
     */
    private lateinit var server: StandInServer
    /**
     * Built with the test instance, before setUp registers anything; its restore() in tearDown is
     * what returns the registrations to that state.
     */
    private val registrations = ServiceLocatorSnapshot()

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        // The theme is set on the application before any activity is built, so views inflated
        // later can resolve the app's attributes.
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // The interface-to-plugin mapping is given first, and the three register calls that follow
        // each name one of the mapped interfaces.
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            B2BLiveApi::class.java to B2BLivePlugin::class.java,
            CCCourseHost::class.java to CoreCoursePlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, B2BLiveApi::class.java)
        ServiceLocator.register(app, CCCourseHost::class.java)
        // Saves user 42 with tokens as signed in, so the tab's requests run for a logged-in user;
        // tearDown's logout undoes it.
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // Logout goes through the registered API, so it has to run before registrations.restore()
        // removes that registration.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        // Clears the provider's course model so a later test does not start from this test's
        // course.
        CoreCourseProvider.clearCcCourseModel()
        // the course the tab keeps for a later failed fetch goes too
        KeyValueStorage.instance.remove("cc_mine")
        registrations.restore()
        // the tab's guide dialog holds a slot of the app's dialog queues: emptied for later tests
        (PageTimer::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * Depth-first walk that appends the text of every TextView for which isShown is true, meaning
     * it and all its ancestors are visible. One list is passed down as out, so the whole tree
     * fills a single list in layout order. For example, a FrameLayout holding a visible TextView
     * "A" and a GONE TextView "B" gives ["A"].
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Polls condition, idling the main looper each round so that work posted there (such as
     * network results) runs, and sleeping 20 ms so background threads can progress. It gives up
     * silently after 30 000 ms, and the assertion that follows then fails with the visible texts
     * as its message.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theTabShowsTheLevelAndEnteringListsTheUnitsLessons() {
        // setup() takes the activity through create, start and resume, so the fragment transaction
        // can commit.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val tab = ServiceLocator.get(CCCourseHost::class.java).navigator
        // commitNow adds the fragment synchronously, so requireView() works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        runUntil { "Core English" in texts(tab.requireView()) }
        assertTrue(texts(tab.requireView()).toString(), "Core English" in texts(tab.requireView()))

        // Robolectric records the started activity instead of launching it, so the test reads the
        // intent and builds VariationsActivity itself.
        tab.requireView().findViewById<View>(R.id.tv_enter_cc).performClick()
        // peek leaves the intent queued; nextStartedActivity on the following line consumes it.
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VariationsActivity::class.java.name, started.component!!.className)
        // Built from the recorded intent, so the screen gets the extras the tab put in.
        val variations = Robolectric.buildActivity(VariationsActivity::class.java, started).setup().get()
        runUntil { "Part label: 2" in texts(variations.window.decorView) }
        val shown = texts(variations.window.decorView)
        // the unit's title (course, level 2, unit 1) and its variations' cards, one per lesson type
        assertTrue(shown.toString(), "Variations unit title: Core English 2 1" in shown && "Part label: 2" in shown)
        // each unlocked card lists its lessons: variation 1's two learning lessons, then its game
        val lists = mutableListOf<Int>()
        // Collects the adapter item count of each visible RecyclerView in depth-first order, so
        // the first count belongs to the first card; a RecyclerView with no adapter adds nothing.
        fun walk(v: View) {
            if (v is RecyclerView && v.isShown) v.adapter?.let { lists += it.itemCount }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(variations.window.decorView)
        assertEquals(listOf(2, 1), lists)
    }

    @Test
    fun aRefusedCourseShowsTheTabsLoadError() {
        // a server that holds no course answers 404, and nothing is kept from before
        KeyValueStorage.instance.remove("cc_mine")
        val empty = StandInServer(java.nio.file.Files.createTempDirectory("no-course"), 0).apply { start() }
        try {
            // Overrides the URL that setUp set; tearDown clears the property in either case.
            System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${empty.port()}/")
            val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
            val tab = ServiceLocator.get(CCCourseHost::class.java).navigator
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            // The error view is looked up once, and the same instance is polled until it shows.
            val error = tab.requireView().findViewById<View>(R.id.tv_load_error)
            runUntil { error.isShown }
            assertTrue(error.isShown)
            // The loading view must be hidden as well, so the error is not merely drawn over a
            // loading state.
            assertTrue(!tab.requireView().findViewById<View>(R.id.tv_loading).isShown)
        } finally {
            // Runs even when an assertion fails, so this extra server never outlives the test.
            empty.stop()
        }
    }

    @Test
    fun aScholarshipDialogThatCouldNotShowIsNotRecordedAsShown() {
        // Removing the key makes the -1 default below mean the flag was never written.
        KeyValueStorage.instance.remove("has_show_scholarship_money_dialog")
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        val tab = ServiceLocator.get(CCCourseHost::class.java).navigator
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // the scholarship comes while the user is away (the home's state saved), when no dialog can show
        controller.pause().stop().saveInstanceState(android.os.Bundle())
        (tab as HomeCCTabFragment).showScholarshipDialog(7L, 2)
        // Getting the -1 default back means the call above stored nothing under the key.
        assertEquals(-1L, KeyValueStorage.instance.getLong("has_show_scholarship_money_dialog", -1))
    }
}

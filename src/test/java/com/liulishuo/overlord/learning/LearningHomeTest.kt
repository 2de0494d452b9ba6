/*
 * Runs HomeActivity against a StandInServer that serves src/test/resources/start-data. HomeApi and
 * LearningApi are registered to their real plugins, and ExploreApi is mapped to null. The cases
 * check that: the learning tab shows LearningHomeFragment with the server's courses, next to an
 * empty page for explore, and marks the free-course guide; the learning api sends a baleId or an
 * empty body when creating a plan; an empty server leaves the learning home in its retry state; a
 * failed reload stops the refresh indicator. Both base URL properties point at the server and are
 * cleared after each test.
 */
package com.liulishuo.overlord.learning

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.brick.vendor.PreferenceStore
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.overlord.home.HomePlugin
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.overlord.home.main.HomeTabSession
import com.liulishuo.overlord.home.model.TabConfigModel
import com.liulishuo.overlord.home.widget.HomeTabLayout
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.home.LearningHomeFragment
import com.liulishuo.overlord.learning.home.mode.course.CourseViewModel
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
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
import java.nio.file.Paths

/** Home after the sign-in: the learning tab is LearningPlugin's learning home, fed by the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class LearningHomeTest {
    /**
     * One case replaces this with a second server, so tearDown stops whichever one is current.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // Started with port 0; port() gives the port used for both base URLs below.
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        System.setProperty(DWApi.OVERLORD_BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        // As PluginRegistry maps and registers them, the explore tab's plugin left out (ExploreHomeTest opens that tab).
        ServiceLocator.registerClasses(mapOf(
            HomeApi::class.java to HomePlugin::class.java,
            LearningApi::class.java to LearningPlugin::class.java,
            ExploreApi::class.java to null))
        // Only HomeApi and LearningApi are registered; ExploreApi stays mapped to null.
        ServiceLocator.register(RuntimeEnvironment.getApplication(), HomeApi::class.java)
        ServiceLocator.register(RuntimeEnvironment.getApplication(), LearningApi::class.java)
        // The tab list is kept for the process (other tests store theirs): start from the default tabs.
        PreferenceStore.get(RuntimeEnvironment.getApplication()).setObject("key.home_tabs", TabConfigModel(emptyList()))
        // Cleared, so the home reads the just-emptied store instead of a list kept from an earlier
        // test.
        HomeTabSession.clear()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        System.clearProperty(DWApi.OVERLORD_BASE_URL_PROPERTY)
    }

    /**
     * Walks the tree depth-first and collects every TextView's text in child order; out is shared
     * across the recursion.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Idles the main looper every 20 ms for up to 10 s. It returns without failing on timeout, so
     * each caller checks the condition again afterwards.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun homeShowsTheLearningHomeWithTheUsersCoursesAndAnEmptyPageForAnAbsentPart() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        // The theme is set before setup runs onCreate.
        val activity = controller.setup().get()
        val tabLayout = activity.findViewById<HomeTabLayout>(R.id.tabLayout)
        runUntil { tabLayout.childCount > 0 }
        // The learning tab's page is looked up among the activity's fragments once the tab bar has
        // filled.
        val learning = activity.supportFragmentManager.fragments.filterIsInstance<LearningHomeFragment>().firstOrNull()
        assertTrue("the learning tab's page is the learning home", learning != null)
        runUntil { "At the airport" in texts(learning!!.requireView()) }

        val shown = texts(learning!!.requireView())
        assertTrue(shown.toString(), "At the airport" in shown && "Office talk" in shown)
        // The first page, learning, stays current.
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        // The explore tab (its plugin left out here) has a page, an empty one.
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        // The free courses' speaking guide ran, and is marked so that the next load skips it.
        runUntil { LearningNetworkGuard.isFreeCourseGuideShown() }
        // The guide being shown is observed through its stored mark.
        assertTrue(LearningNetworkGuard.isFreeCourseGuideShown())
    }

    @Test
    fun aPlanChosenFromABaleIsCreatedWithTheBaleAndOneWithoutABaleWithNone() {
        val api = ServiceLocator.get(LearningApi::class.java)

        // blockingGet waits for the call to finish, so the server has recorded the create body
        // before it is read back.
        api.getCourseDeleteObservable("bale-1").blockingGet()
        assertEquals("{\"baleId\":\"bale-1\"}", lastCreateBody())
        // Without a bale, the create body is an empty JSON object.
        api.learningUpdateObservable.blockingGet()
        assertEquals("{}", lastCreateBody())
    }

    @Test
    fun aRefusedLearningHomeShowsItsRetryStateWithoutCourses() {
        // The first server is stopped and replaced by one serving an empty temporary directory, so
        // none of the start data is found.
        server.stop()
        server = StandInServer(java.nio.file.Files.createTempDirectory("none"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        System.setProperty(DWApi.OVERLORD_BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The retry label is read from resources, so the check does not depend on the locale text.
        val retry = RuntimeEnvironment.getApplication().getString(R.string.ui_loading_error_retry)
        // Waits until the learning home's own view shows the retry label.
        runUntil { activity.supportFragmentManager.fragments.filterIsInstance<LearningHomeFragment>().firstOrNull()?.view?.let { retry in texts(it) } == true }
        val retries = ArrayList<View>().apply { activity.window.decorView.findViewsWithText(this, retry, View.FIND_VIEWS_WITH_TEXT) }
        // At least one retry view must be visible, and no course title may appear anywhere in the
        // window.
        assertTrue(retries.any { it.isShown } && "At the airport" !in texts(activity.window.decorView))
    }

    @Test
    fun aFailedReloadStopsTheRefreshIndicator() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // Looked up each time, because the fragment and its view appear only after loading.
        val learning = { activity.supportFragmentManager.fragments.filterIsInstance<LearningHomeFragment>().firstOrNull()?.view }
        runUntil { learning()?.let { "At the airport" in texts(it) } == true }
        val refresh = learning()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Stopped after the first load, so the reload request fails.
        server.stop()
        // As a pull on the course list asks it (CourseFragment's refresh listener); the server is gone, so it fails.
        ViewModelProviders.of(activity)[CourseViewModel::class.java].reloadData()
        // reloadData turns the indicator on at once; it must turn off again once the request
        // fails.
        assertTrue(refresh.isRefreshing)
        runUntil { !refresh.isRefreshing }
        assertFalse(refresh.isRefreshing)
    }

    /** What the server was last sent to create a plan (it answers a GET of the path with it). */
    private fun lastCreateBody(): String = okhttp3.OkHttpClient().newCall(
        okhttp3.Request.Builder().url("http://127.0.0.1:${server.port()}/user_study_plan/create").build()
    ).execute().use { it.body()!!.string() }
}

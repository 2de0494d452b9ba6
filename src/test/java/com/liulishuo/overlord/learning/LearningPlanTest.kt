/*
 * Drives the learning plan screens under Robolectric against a local server that answers from
 * files in a directory, and checks what each screen shows. setUp and tearDown bracket every test.
 * Before it they snapshot or set the service-locator registrations and the data-binding default
 * component, and afterwards they put those back, stop the server and clear the base-URL
 * properties, so nothing carries into the next test. serveFrom points every base URL at the
 * server, and texts gathers the visible text of a view tree. runUntil advances the main looper and
 * real time until a condition holds, and open picks the started activity of a type out of the
 * recorded intents and builds it. Most tests serve start-data, or a copy of it with one answer
 * changed, then walk from home or a launched screen to the expected text.
 */
package com.liulishuo.overlord.learning

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.brick.vendor.PreferenceStore
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.binding.DwBindingComponent
import com.liulishuo.dmp.info.RengineUrls
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.overlord.home.HomePlugin
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.overlord.home.main.HomeTabSession
import com.liulishuo.overlord.home.model.TabConfigModel
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.finished.FinishedCourseActivity
import com.liulishuo.overlord.learning.home.mode.course.CourseViewModel
import com.google.android.material.tabs.TabLayout
import com.liulishuo.overlord.learning.home.mode.plan.change.PlanChangeReasonActivity
import com.liulishuo.overlord.learning.home.mode.plan.change.PlanStartupActivity
import com.liulishuo.overlord.learning.home.mode.plan.change.SelectPlanCourseActivity
import com.liulishuo.overlord.learning.home.mode.plan.finished.FinishedPlansActivity
import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.overlord.learning.home.mode.plan.sub.BalePlanFragment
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

/** The learning tab's plan mode (its guide, the plan's course choice and start-up; a finished plan's report and the bale plans), the plan change reason and the finished plans. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class LearningPlanTest {
    /**
     * Snapshot of the service locator taken in setUp; tearDown restores it so plugins registered
     * by one test do not reach the next.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * Null until a test calls serveFrom; tests that switch data stop it themselves before serving
     * again, and tearDown stops only the last one.
     */
    private var server: StandInServer? = null
    /**
     * A getter, so each use reads the application Robolectric created for the running test rather
     * than one captured when the instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every base-URL property the tests set: serveFrom points all three at the same local server
     * and tearDown clears them again.
     */
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY, RengineUrls.BASE_URL_PROPERTY)
    /**
     * Read when the test instance is constructed, which is before setUp replaces the default with
     * DwBindingComponent, so tearDown can restore the earlier one.
     */
    private val keptComponent = DataBindingUtil.getDefaultComponent()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        // As the app's start sets it (RoadMapPlugin.init): the plan's course rows load their covers through it.
        DataBindingUtil.setDefaultComponent(DwBindingComponent())
    }

    @After
    fun tearDown() {
        // Undoes each global change setUp and serveFrom made, so the tests do not depend on the
        // order they run in.
        registrations.restore()
        DataBindingUtil.setDefaultComponent(keptComponent)
        server?.stop()
        urls.forEach { System.clearProperty(it) }
    }

    /**
     * Asks for port 0 and reads the bound port back with port(), then writes that address into
     * every property in urls. A second call replaces server without stopping it, which is why the
     * tests stop the previous one first.
     */
    private fun serveFrom(data: Path) {
        server = StandInServer(data, 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server!!.port()}/") }
    }

    /**
     * Depth-first walk that appends the text of each shown TextView, in child order, to one shared
     * list. isShown also needs every ancestor visible, so a hidden retry or empty text never
     * counts as present.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Polls for up to 30 seconds. Each round runs the main looper's tasks due within 20 ms of
     * scheduled time, then sleeps 20 ms of real time so that network threads can post their
     * answers. The final assert fails the test with a fixed message if the deadline passed without
     * the condition holding.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("the wait's condition never held", condition())
    }

    /**
     * The learning tab may be answered its plan-mode setting twice (its first load, and its resume when
     * that comes first), and each answer selects course mode: the plan switch is tapped after each.
     */
    private fun planMode(home: HomeActivity) =
        ViewModelProviders.of(home)[CourseViewModel::class.java].studyPlanABConfig.observeForever {
            // The click is posted, so it runs on a later turn of the main looper, after the
            // observer's current dispatch has returned.
            Handler(Looper.getMainLooper()).post { home.findViewById<View>(R.id.tvPlanModeSwitch).performClick() }
        }

    private fun <T : Activity> open(type: Class<T>, shows: String): T {
        // Screens started before it (home again after a mode switch) are passed over.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
        // Fails with the expected class name when no started intent matched, since firstOrNull
        // then gives null.
        assertEquals(type.name, intent?.component?.className)
        // The recorded intent is used to build the activity and run it to resumed, so the extras
        // its starter put in reach the screen.
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        // Returns only once the given text is visible, which for these screens means their data
        // has arrived from the server.
        runUntil { shows in texts(screen.window.decorView) }
        return screen
    }

    @Test
    fun planModeShowsThePlanGuideWhoseStartOffersTheRecommendedCourses() {
        // The checked-in answers are served as they are; no file is changed for this test.
        serveFrom(Paths.get("src/test/resources/start-data"))
        // Home and learning get their plugins, while ExploreApi is given no class; both APIs are
        // then registered against the test's application.
        ServiceLocator.registerClasses(mapOf(HomeApi::class.java to HomePlugin::class.java,
            LearningApi::class.java to LearningPlugin::class.java, ExploreApi::class.java to null))
        ServiceLocator.register(app, HomeApi::class.java)
        ServiceLocator.register(app, LearningApi::class.java)
        // An empty tab list is stored under home's tab key and the tab session is cleared, so home
        // does not start from tab state saved by an earlier test.
        PreferenceStore.get(app).setObject("key.home_tabs", TabConfigModel(emptyList()))
        HomeTabSession.clear()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The two guide rules expected from the start-data answers; both must be visible before
        // the generate button is tapped.
        val rules = listOf("Study one section a week.", "Finish each lesson in order.")
        // The observer is attached before the wait, so every plan-mode answer that arrives during
        // the wait gets its switch tap.
        planMode(home)
        runUntil { texts(home.window.decorView).containsAll(rules) }
        // Repeated after the wait so that a failure prints the whole visible text.
        assertTrue(texts(home.window.decorView).toString(), texts(home.window.decorView).containsAll(rules))
        home.findViewById<View>(R.id.btnGeneratePlan).performClick()
        // Idling lets the click's activity start be recorded before open looks through the started
        // intents.
        shadowOf(Looper.getMainLooper()).idle()

        val choice = open(SelectPlanCourseActivity::class.java, "Meeting new colleagues")
        // Waiting for one recommended course, then asserting a second, shows that the list holds
        // more than its first row.
        assertTrue(texts(choice.window.decorView).toString(), "At the airport" in texts(choice.window.decorView))
        // Confirming creates the plan and opens its start-up page.
        choice.findViewById<View>(R.id.btnSubmit).performClick()
        // The choice screen finishing is what shows the create request completed, before the
        // start-up page is looked for.
        runUntil { choice.isFinishing }
        open(PlanStartupActivity::class.java, app.getString(R.string.learning_plan_startup_oath_part3))
    }

    /** Home in plan mode on a finished plan's report (start-data, its stage 3, then [change]); its next plan opens the bale plans. */
    private fun balePlans(change: (Path) -> Unit = {}): HomeActivity {
        // The edited copy lives in a new temporary directory, so the checked-in start-data is
        // never written to.
        val data = Files.createTempDirectory("report")
        val start = Paths.get("src/test/resources/start-data")
        // Each regular file goes to the same relative path, with its parent folders created first,
        // since Files.copy does not create them.
        Files.walk(start).filter { Files.isRegularFile(it) }.forEach {
            Files.createDirectories(data.resolve(start.relativize(it)).parent)
            Files.copy(it, data.resolve(start.relativize(it)))
        }
        // Written after the copy and before change runs, so a test's change can still edit the
        // copied tree before the server starts.
        Files.write(data.resolve("GET/user_study_plan/stage.json"), "{\"current\": 3}".toByteArray())
        change(data)
        serveFrom(data)
        // Initialised only after serveFrom, when the URL properties already point at the local
        // server.
        DmpClient.init()
        ServiceLocator.registerClasses(mapOf(HomeApi::class.java to HomePlugin::class.java,
            LearningApi::class.java to LearningPlugin::class.java, ExploreApi::class.java to null))
        ServiceLocator.register(app, HomeApi::class.java)
        ServiceLocator.register(app, LearningApi::class.java)
        PreferenceStore.get(app).setObject("key.home_tabs", TabConfigModel(emptyList()))
        HomeTabSession.clear()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        planMode(home)
        // The average score comes from the served report; the next-plan button is tapped only
        // after it shows.
        runUntil { "Average score 86" in texts(home.window.decorView) }
        home.findViewById<View>(R.id.btnGenNextPlan).performClick()
        // Returned straight after the click; each caller waits for its own expected bale-plan
        // state.
        return home
    }

    @Test
    fun aFinishedPlansReportOffersTheBalePlansAndTheCustomizedPlan() {
        val home = balePlans()

        runUntil { "Travel English bundle" in texts(home.window.decorView) }
        // Searches each fragment's child manager recursively, since the bale plan fragment may sit
        // inside another fragment rather than directly in the activity.
        fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        // single() also fails the test unless exactly one BalePlanFragment is attached.
        val bale = fragments(home.supportFragmentManager).filterIsInstance<BalePlanFragment>().single().requireView()
        val list = bale.findViewById<RecyclerView>(R.id.recyclerView)
        // The closed bundle (status 3) is left out and the paused one (4) goes last; with two left the customized plan shows at once.
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Titles are read from the adapter's data, so rows that were never laid out still count.
        assertEquals(listOf("Travel English bundle", "Office English bundle"), adapter.data.map { (it as BalePlanList.BalePlan).title })
        // The customized plan sits in the adapter's footer, not among its data rows.
        val customized = adapter.footerLayout.findViewById<View>(R.id.vCustomizedPlan)
        assertEquals(View.VISIBLE, customized.visibility)
        assertEquals("Your own work plan", customized.findViewById<TextView>(R.id.tvPlanTitle).text.toString())
        assertEquals(View.VISIBLE, adapter.footerLayout.findViewById<View>(R.id.tvCustomizedDesc).visibility)
    }

    @Test
    fun theChangeReasonsAreListedAndAPickedOneChangesThePlan() {
        serveFrom(Paths.get("src/test/resources/start-data"))
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The returned stream is subscribed but its result is not read; the test checks the result
        // code set on the started screen instead.
        PlanChangeReasonActivity.startForResult(caller, 0, "bale-1").subscribe()
        val reasons = open(PlanChangeReasonActivity::class.java, "I want other courses")
        val list = reasons.findViewById<RecyclerView>(R.id.rvReason)
        // Picks the second reason row, index 1, from the reasons the start-data answer lists.
        list.getChildAt(1).performClick()
        reasons.findViewById<View>(R.id.lbPlanSubmit).performClick()
        runUntil { reasons.isFinishing }
        // The result the reason screen set before finishing, as its caller would receive it.
        assertEquals(Activity.RESULT_OK, shadowOf(reasons).resultCode)
        server!!.stop()

        // Refused: the page shows its own retry state.
        serveFrom(Files.createTempDirectory("none"))
        // No plan id is passed this time, and with an empty directory served no request finds a
        // file to answer from.
        PlanChangeReasonActivity.startForResult(caller, 0, null).subscribe()
        val refused = open(PlanChangeReasonActivity::class.java, app.getString(R.string.ui_loading_error_retry))
        // Passes if either the reasons list is hidden or the first run's reason text is absent.
        assertFalse(refused.findViewById<View>(R.id.rvReason).isShown && texts(refused.window.decorView).contains("I want other courses"))
    }

    @Test
    fun theFinishedPlansAreListedAndNoneShowsTheEmptyText() {
        serveFrom(Paths.get("src/test/resources/start-data"))
        // A plain Activity is enough to start the screen; open then finds the started intent among
        // those recorded.
        FinishedPlansActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        val plans = open(FinishedPlansActivity::class.java, "Business small talk")
        assertTrue(texts(plans.window.decorView).toString(), "Business small talk" in texts(plans.window.decorView))
        // Both plans show (a row once filled the list's height, so the second was never laid out).
        assertTrue(texts(plans.window.decorView).toString(), "Travel English in 30 days" in texts(plans.window.decorView))
        // While plans are listed, the empty text stays hidden.
        assertFalse(plans.findViewById<View>(R.id.tvEmpty).isShown)
        server!!.stop()

        val data = Files.createTempDirectory("plans")
        Files.createDirectories(data.resolve("GET/user_study_plan"))
        // Unlike the refused case, this request succeeds but returns zero plans, so the screen
        // shows its empty text rather than a retry.
        Files.write(data.resolve("GET/user_study_plan/finished_plans.json"), "{\"plans\": [], \"total\": 0}".toByteArray())
        serveFrom(data)
        FinishedPlansActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        val none = open(FinishedPlansActivity::class.java, app.getString(R.string.learning_finished_plans_empty))
        // The list is hidden while the empty text shows.
        assertFalse(none.findViewById<View>(R.id.recyclerView).isShown)
    }

    @Test
    fun theProfilesCourseCountOpensBothFinishedCourseTabsAndNoneShowsTheEmptyText() {
        serveFrom(Paths.get("src/test/resources/start-data"))
        // Only the learning plugin is registered, as this path does not go through home.
        ServiceLocator.registerClasses(mapOf(LearningApi::class.java to LearningPlugin::class.java))
        ServiceLocator.register(app, LearningApi::class.java)
        // As the profile's finished-course count opens it (ProfileViewModel.onClickCourseNum).
        ServiceLocator.get(LearningApi::class.java).open(Robolectric.buildActivity(Activity::class.java).setup().get())
        // The oral list is the one shown on opening, since its courses are waited for before any
        // tab is selected.
        val finished = open(FinishedCourseActivity::class.java, "Ordering in a restaurant")
        // Both rows show (a row once filled the list's height, so the second was never laid out).
        val oral = texts(finished.window.decorView)
        assertTrue(oral.toString(), "Small talk at work" in oral && "Ordering in a restaurant" in oral)

        // Tab 0 holds the other finished-course list, which is checked by its two titles.
        finished.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        runUntil { "Travel English" in texts(finished.window.decorView) }
        assertTrue(texts(finished.window.decorView).toString(), "Business English" in texts(finished.window.decorView))
        server!!.stop()

        // None finished: the oral tab's own empty text.
        val data = Files.createTempDirectory("courses")
        Files.createDirectories(data.resolve("GET/user_courses/finished_course"))
        // Only the oral list's answer exists, with total 0 and an empty courses array.
        Files.write(data.resolve("GET/user_courses/finished_course/lingome_speaking.json"), "{\"currentPage\": 1, \"total\": 0, \"courses\": []}".toByteArray())
        serveFrom(data)
        // Opened directly with launch rather than through the plugin, and open again picks the new
        // intent.
        FinishedCourseActivity.launch(Robolectric.buildActivity(Activity::class.java).setup().get(), false)
        val none = open(FinishedCourseActivity::class.java, app.getString(R.string.learning_finished_courses_empty))
        assertTrue(texts(none.window.decorView).toString(), app.getString(R.string.learning_finished_courses_empty) in texts(none.window.decorView))
    }

    @Test
    fun aRefusedCourseChoiceShowsItsRetryState() {
        serveFrom(Files.createTempDirectory("none"))
        SelectPlanCourseActivity.launchForResult(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), SelectPlanCourseActivity.ChangePlanType.INITIALIZATION).subscribe()
        val refused = open(SelectPlanCourseActivity::class.java, app.getString(R.string.ui_loading_error_retry))
        // A refused request leaves the course adapter with no rows at all, as well as showing the
        // retry text.
        assertEquals(0, refused.findViewById<RecyclerView>(R.id.rvCourse).adapter!!.itemCount)
    }

    @Test
    fun refusedBalePlansShowTheirRetryState() {
        // The bale plans are looked up by the user's placement level: that answer is refused.
        val home = balePlans { Files.delete(it.resolve("GET/ncc/placement_test.json")) }
        runUntil { app.getString(R.string.ui_loading_error_retry) in texts(home.window.decorView) }
        // The retry replaces the list, so no bundle title from the copied answers is shown.
        assertFalse("Travel English bundle" in texts(home.window.decorView))
    }

    @Test
    fun noBalePlansShowOnlyTheCustomizedPlanWithoutItsDescription() {
        // Rewrites the remote-resource answer so that its one resource carries an empty
        // baleCourses list. That list sits inside a JSON string, which is why its quotes are
        // escaped twice.
        val home = balePlans { Files.write(it.resolve("POST/auth/api/remoteResource/darwin.json"), ("{\"code\": \"0\", \"data\": [{\"boxId\": 10074, \"contents\": " +
            "[{\"resourceId\": 8, \"strategyId\": 9, \"resourceContent\": \"{\\\"baleCourses\\\": []}\", \"identifiers\": {\"pageName\": \"\"}}]}]}").toByteArray()) }
        runUntil { "Your own work plan" in texts(home.window.decorView) }
        // With no bale plans the customized plan's description is GONE, while with two plans the
        // other test finds it VISIBLE.
        assertEquals(View.GONE, home.findViewById<View>(R.id.tvCustomizedDesc).visibility)
    }
}

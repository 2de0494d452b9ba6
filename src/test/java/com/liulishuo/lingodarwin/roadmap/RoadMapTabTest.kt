/*
 * Runs the road map tab under Robolectric against a StandInServer on a free port, which answers
 * each request from a file laid out as method/path.json under a data directory. setUp registers
 * the login, share and road map plugins and saves a signed-in user. serve starts the server and
 * points DWApi's base URL at it, and openTab adds the tab to an activity. Each test then pumps the
 * main looper with runUntil until the expected text or view appears. It then either clicks a view
 * and inspects the intent that was started, or runs a single road map task directly on the tab's
 * fragment and presenter. Global state is captured when the test instance is built and put back in
 * tearDown: locator registrations, the binding component, ServiceHolder's service, RoadmapStore's
 * instance and the base URL property.
 */
package com.liulishuo.lingodarwin.roadmap

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.roadmap.activity.MilestoneCompleteActivity
import com.liulishuo.lingodarwin.roadmap.activity.NearbyClassmateActivity
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity
import com.liulishuo.lingodarwin.roadmap.milestoneoutline.MilestoneOutlineFragment
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.EmiSessionTask2
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.MilestoneLabelTask
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NewbieTaskInspectTask
import com.liulishuo.lingodarwin.roadmap.widget.ClassmateGroupView
import com.liulishuo.lingodarwin.roadmap.widget.MilestoneItemView
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.lingodarwin.roadmap.version.ServiceHolder
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.share.SharePlugin
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.web.WebPlugin
import com.liulishuo.lingodarwin.web.WebViewActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.PluginManager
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
 * Home's road map tab, the fragment RoadMapApi.obtainRoadMapFragment gives home (the plugin
 * started as PluginRegistry starts it, a signed-in user): the user's level shows its milestones
 * from `GET ncc/milestones`; a refused milestones answer shows the tab's error state with retry.
 * A milestone tapped on the road map opens its outline; the milestone assessment's success opens
 * the milestone complete screen, which shows the milestone, and the chain goes on once it is
 * closed.
 * A 402 answer to any request (a course code to verify) opens the road map screen, which opens
 * the course code's sign-in page.
 * The classmates of `GET ncc/classmates` near one milestone open the nearby classmates; the
 * newbie task entrance opens the newbie tasks (a refused list shows its retry).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoadMapTabTest {
    /**
     * JUnit builds a new instance for each test, so this snapshot is taken before setUp registers
     * anything, and restore in tearDown returns the locator to that state.
     */
    private val registrations = ServiceLocatorSnapshot()
    /**
     * The default binding component, service and store are read here, before any test replaces
     * them, so that tearDown can reinstate them.
     */
    private val component = DataBindingUtil.getDefaultComponent()
    private val service = ServiceHolder.getService()
    private val store = RoadmapStore.getInstance()
    /**
     * This stays null until serve is called, so tearDown stops a server only in tests that started
     * one.
     */
    private var server: StandInServer? = null

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        // The app theme is set on the application, so layouts inflated from its context resolve
        // the app's theme attributes.
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // Each API's implementation class is mapped here before register is called for that API
        // below.
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            ShareApi::class.java to SharePlugin::class.java,
            RoadMapApi::class.java to RoadMapPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, ShareApi::class.java)
        ServiceLocator.register(app, RoadMapApi::class.java)
        // A saved user makes the tab load as a signed-in user would; logout in tearDown removes it
        // again.
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // Logout runs before restore, while the login API is still registered with the locator it
        // is fetched from.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        DataBindingUtil.setDefaultComponent(component)
        ServiceHolder.setService(service)
        RoadmapStore.setInstance(store)
        server?.stop()
        // The property is cleared so that a later test does not send its requests to this test's
        // stopped server.
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * Tests call this before openTab, so the tab's first requests already go to this server; port
     * 0 lets the system pick the port that port() then reports.
     */
    private fun serve(data: Path) {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
    }

    /**
     * Depth first, this collects the text of each shown TextView, including subclasses such as
     * buttons. isShown is false when the view or any of its ancestors is hidden, so text in gone
     * sections is left out.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * This polls for up to 30 s. idle() runs the main-thread tasks that are due, and the 20 ms
     * sleep gives the server's answers time to arrive on other threads. It returns quietly at the
     * deadline, so a timeout shows up as the caller's failed assertion, not here.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The tab as home's HomeTabManager makes it, added to a screen of the app. */
    private fun openTab(): View {
        // setup() takes the activity through create, start and resume. commitNow adds the fragment
        // synchronously, so requireView succeeds straight after.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The fragment comes through the plugin lookup that home uses, not from direct
        // construction.
        val tab = PluginManager.safeGet(RoadMapApi::class.java).obtainRoadMapFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab.requireView()
    }

    @Test
    fun theUsersLevelShowsItsMilestones() {
        serve(Paths.get("src/test/resources/start-data"))
        val view = openTab()
        runUntil { "At the hotel" in texts(view) }
        val shown = texts(view)
        // The shown list is the failure message, so a failing run prints what the tab actually
        // displayed.
        assertTrue(shown.toString(), "Travel plans" in shown && "At the hotel" in shown && "Asking the way" in shown)
    }

    @Test
    fun aRefusedMilestonesAnswerShowsTheErrorStateWithRetry() {
        // Only four of the start files are copied, so the milestones request finds no file and is
        // refused while the tab's other startup requests are answered.
        val data = Files.createTempDirectory("roadmap")
        val ncc = Paths.get("src/test/resources/start-data/GET/ncc")
        Files.createDirectories(data.resolve("GET/ncc"))
        for (name in listOf("version.json", "package.json", "study_status.json", "placement_test.json")) {
            Files.copy(ncc.resolve(name), data.resolve("GET/ncc/$name"))
        }
        serve(data)
        val view = openTab()
        // The retry label is read from resources, so the check matches the string the tab itself
        // uses.
        val retry = RuntimeEnvironment.getApplication().getString(R.string.retry)
        runUntil { retry in texts(view) }
        val shown = texts(view)
        // The milestone's absence confirms that the error state replaced the list rather than
        // sitting beside it.
        assertTrue(shown.toString(), retry in shown && "At the hotel" !in shown)
    }

    /**
     * This returns the view and all its descendants in preorder, ignoring visibility, so hidden
     * views are found as well.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun classmatesNearAMilestoneOpenTheNearbyClassmates() {
        serve(Paths.get("src/test/resources/start-data"))
        val view = openTab()
        // The classmate group only appears once the classmates answer has been bound, so the test
        // waits for the view itself rather than for text.
        runUntil { views(view).any { it is ClassmateGroupView } }
        val group = views(view).first { it is ClassmateGroupView }

        group.performClick()

        // nextStartedActivity takes the newest intent off the activity's queue of started
        // activities.
        val intent = shadowOf(group.context as android.app.Activity).nextStartedActivity
        assertEquals(NearbyClassmateActivity::class.java.name, intent.component!!.className)
        // The nearby screen is built from the tab's own intent, so it receives the extras the tab
        // put on it.
        val nearby = Robolectric.buildActivity(NearbyClassmateActivity::class.java, intent).setup().get()
        val list = nearby.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        // Without measure and layout the RecyclerView has no size and binds no rows, so texts
        // would find no names; measure(0, 0) passes unspecified size specs.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        val shown = texts(nearby.window.decorView)
        assertTrue(shown.toString(), "Lily" in shown && "Tom" in shown)
    }

    /**
     * This throws if the activity holds no RoadMapFragment.
     */
    private fun roadMapFragment(view: View) =
        (view.context as FragmentActivity).supportFragmentManager.fragments.first { it is RoadMapFragment } as RoadMapFragment

    @Test
    fun aTappedMilestoneOpensItsOutline() {
        serve(Paths.get("src/test/resources/start-data"))
        val view = openTab()
        runUntil { "At the hotel" in texts(view) }

        // The item is picked by its label, so the click hits the milestone whose outline is
        // checked below.
        views(view).first { it is MilestoneItemView && it.text == "At the hotel" }.performClick()
        // idle() lets the click's fragment transaction commit before the child fragment manager is
        // searched.
        shadowOf(Looper.getMainLooper()).idle()

        // The outline is looked up in the tab's child fragment manager under the tag it is shown
        // with.
        val outline = roadMapFragment(view).childFragmentManager.findFragmentByTag("MilestoneOutline")
        assertTrue(outline is MilestoneOutlineFragment)
        assertEquals("At the hotel", outline!!.requireArguments().getString("extra_milestone_label"))
        // The id comes from the served milestones data, not from the label, so this checks the
        // tapped item's id reached the outline.
        assertEquals("302", outline.requireArguments().getString("milestone_id"))
    }

    @Test
    fun aMilestonesOutlineShowsItsTitleAndSessions() {
        // Only the outline file is written, so every other request to this server is refused.
        val data = Files.createTempDirectory("outline")
        Files.createDirectories(data.resolve("GET/ncc/milestones/302"))
        Files.write(data.resolve("GET/ncc/milestones/302/outline.json"), """{"title": "Checking in",
            "description": "Book a room", "imageURL": "", "label": "M2", "sessions": [
            {"id": "s1", "title": "Rooms", "iconUrl": "", "moduleLabel": "Words", "module": 1, "mastery": 0.5,
             "getit": false, "unlock": true, "hasPremiumIcon": false, "showMasteryDes": false},
            {"id": "s2", "title": "Assessment", "iconUrl": "", "moduleLabel": "Test", "module": 8, "mastery": 0,
             "getit": false, "unlock": false, "hasPremiumIcon": false, "showMasteryDes": false}]}""".toByteArray())
        serve(data)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The outline is created directly, without the tab, so only its own request to
        // ncc/milestones/302/outline needs serving.
        val outline = MilestoneOutlineFragment.newInstance(1, 2, "302", "At the hotel", false, true, 0f, null)
        // showNow shows the dialog fragment synchronously, so requireDialog works right away.
        outline.showNow(host.supportFragmentManager, "MilestoneOutline")
        val title = outline.requireDialog().findViewById<TextView>(R.id.titleView)
        // The title is set only after the outline answer is bound, so the test waits for the
        // served title.
        runUntil { title.text.toString() == "Checking in" }

        assertEquals("Checking in", title.text.toString())
        val list = outline.requireDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // the assessment session adds the footer
        assertEquals(1, (list.adapter as com.liulishuo.lingodarwin.roadmap.milestoneoutline.SessionAdapter).footerLayoutCount)
    }

    /** The study time's upload as the presenter reports it after a session: uploading, then its end. */
    @Test
    fun theStudyTimeUploadShowsItsEndAfterItsProgress() {
        serve(Paths.get("src/test/resources/start-data"))
        val view = openTab()
        runUntil { "At the hotel" in texts(view) }
        val tab = roadMapFragment(view)
        val progress = view.findViewById<View>(R.id.study_duration_upload_progress)
        val text = view.findViewById<TextView>(R.id.study_duration_upload_text)

        // After this pair of calls, the assertions show the progress view hidden and the success
        // string in the text view.
        tab.setStudyDurationUploadStatus(1, null)
        tab.setStudyDurationUploadStatus(0, null)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.road_map_upload_study_duration_succeed), text.text.toString())

        // This flag records whether the action passed with status 2 is run.
        var retried = false
        tab.setStudyDurationUploadStatus(1, null)
        tab.setStudyDurationUploadStatus(2, com.liulishuo.lingodarwin.center.base.Action02 { retried = true })
        assertEquals(View.GONE, progress.visibility)
        // With status 2, tapping the text runs the given action; retried turns true only through
        // that tap.
        text.performClick()
        assertTrue(retried)
    }

    /** The milestone chain's assessment step (MilestoneLabelTask) on the tab's own view. */
    @Test
    fun aPassedAssessmentShowsTheMilestoneCompleteScreenAndGoesOnWhenItCloses() {
        serve(Paths.get("src/test/resources/start-data"))
        val view = openTab()
        runUntil { "At the hotel" in texts(view) }
        val host = view.context as FragmentActivity
        var done = false
        // done turns true only when the task's result is emitted, which the test uses to tell
        // whether the chain has moved on.
        MilestoneLabelTask(roadMapFragment(view), "At the hotel").execute(Unit).subscribe { _ -> done = true }

        // The success animation and the screen's opening wait on the main thread's clock.
        var started: android.content.Intent? = null
        val deadline = System.currentTimeMillis() + 30_000
        while (started == null && System.currentTimeMillis() < deadline) {
            // idleFor moves the looper's clock forward 50 ms on each pass, so delayed posts become
            // due; idle() alone never advances the clock.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // The screen is started for a result, so the test can later hand that result back to
            // the host.
            started = shadowOf(host).nextStartedActivityForResult?.intent
        }
        assertEquals(MilestoneCompleteActivity::class.java.name, started!!.component!!.className)
        val screen = Robolectric.buildActivity(MilestoneCompleteActivity::class.java, started).setup()
        assertEquals("At the hotel", screen.get().findViewById<TextView>(R.id.milestoneTitle1).text.toString())
        // Its animations end in endless falling particles, which a test's clock cannot run
        // through: the screen is closed here, with the result its closing tap gives.
        screen.destroy()
        // The task is still waiting, because no result has been delivered to the host yet.
        assertTrue(!done)

        // Delivering RESULT_OK for the started intent is what lets the task complete.
        shadowOf(host).receiveResult(started, android.app.Activity.RESULT_OK, null)
        runUntil { done }
        assertTrue(done)
    }

    /**
     * The EMI chain's report step (EmiSessionTask2) on the tab's own view: the latest live session
     * shows the live entrance, and the chain goes on once its first-time guide is dismissed.
     */
    @Test
    fun theLatestLiveSessionShowsTheLiveEntranceAndItsGuide() {
        serve(Paths.get("src/test/resources/start-data"))
        val view = openTab()
        runUntil { "At the hotel" in texts(view) }
        // A fresh store over the app starts with no guide flag set; tearDown reinstates the
        // original store.
        RoadmapStore.setInstance(RoadmapStore(RuntimeEnvironment.getApplication()))
        var done = false
        val session = LatestEMISession("s1", "Live English", 0, 0, 1, LatestEMISession.STARTED, true)
        // The task runs on the tab's own fragment, so the live entrance it shows is inside the
        // tab's view.
        EmiSessionTask2(session, roadMapFragment(view)).execute(Unit).subscribe { _ -> done = true }

        var guide: android.app.Dialog? = null
        // The latest dialog is polled until it is a BaseGuideDialog that is showing.
        runUntil { guide = org.robolectric.shadows.ShadowDialog.getLatestDialog(); guide is com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog && guide!!.isShowing }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.live_entrance_container).visibility)
        assertTrue(!done)
        // Dismissing the guide is the step the chain waits for before it completes.
        guide!!.dismiss()
        runUntil { done }
        // Once the chain is done, the store holds the live-entrance tip key set to true.
        assertTrue(RoadmapStore.getInstance().getBoolean("key.cc.show.live_entrance_pop_tips", false))
    }

    /**
     * The chain's newbie task step, run on the tab's own presenter and view: the chain itself stops
     * before it at showNextGuide, which needs SessionController (not registered here).
     * The entrance it shows opens the newbie tasks, which list the sub-tasks of `GET ncc/newbie_tasks`.
     */
    @Test
    fun theNewbieTaskBriefShowsTheEntranceWhichOpensTheNewbieTasks() {
        serve(Paths.get("src/test/resources/start-data"))
        val view = openTab()
        val tab = roadMapFragment(view)
        // The private presenter field is read by reflection, so renaming that field breaks this
        // test.
        val presenter = RoadMapFragment::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(tab) as RoadMapPresenter
        var done = false
        NewbieTaskInspectTask(tab, presenter).execute(Unit).subscribe { _ -> done = true }
        runUntil { done }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.newbie_task_floating_view).visibility)
        // The stored count of finished tasks comes from the served newbie task data.
        assertEquals(2, RoadmapStore.getInstance().getInt("key.newbie.task.finished.task.count", 0))

        view.findViewById<View>(R.id.newbie_task_floating_view).performClick()
        var started: android.content.Intent? = null
        // The entrance starts NewBieTaskActivity for a result, so it is taken from the for-result
        // queue.
        runUntil { started = shadowOf(view.context as android.app.Activity).nextStartedActivityForResult?.intent; started != null }
        assertEquals(NewBieTaskActivity::class.java.name, started!!.component!!.className)
        val screen = Robolectric.buildActivity(NewBieTaskActivity::class.java, started).setup()
        val list = screen.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.subTaskRecyclerView)
        // The adapter is set only after the task list answer arrives, so the rows can only be laid
        // out after that.
        runUntil { list.adapter != null }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        val shown = texts(screen.get().window.decorView)
        // The texts are captured before destroy, so the screen is torn down even when the
        // assertion below fails.
        screen.destroy()
        assertTrue(shown.toString(), "Newbie tasks" in shown && "Finish your first session" in shown && "Explore the home page" in shown)
    }

    @Test
    fun aRefusedNewbieTaskListShowsItsRetry() {
        // An empty data directory leaves every request unanswered, so the newbie task list is
        // refused.
        serve(Files.createTempDirectory("newbie"))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // launch starts the screen for a result from the host; the empty lambda ignores whatever
        // result comes back.
        NewBieTaskActivity.launch(host) {}
        shadowOf(Looper.getMainLooper()).idle()
        val screen = Robolectric.buildActivity(NewBieTaskActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        // Only the retry button inside the loading layout is checked, not any other view with the
        // same id.
        val retry = screen.get().findViewById<View>(R.id.loadingLayout).findViewById<View>(R.id.retry_btn)
        runUntil { retry.visibility == View.VISIBLE }
        screen.destroy()
        assertEquals(View.VISIBLE, retry.visibility)
    }

    @Test
    fun aPaymentRequiredAnswerOpensTheRoadMapScreenWithTheCourseCodePage() {
        // The stand-in server answers no 402: a plain one on this machine answers each request so.
        val refusing = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets status 402 with a response length of -1, which means no body, and the
        // exchange is closed.
        refusing.createContext("/") { exchange -> exchange.sendResponseHeaders(402, -1); exchange.close() }
        refusing.start()
        val app = RuntimeEnvironment.getApplication()
        // The web navigator is registered only in this test; restore in tearDown removes it again.
        ServiceLocator.registerClasses(mapOf(WebNavigator::class.java to WebPlugin::class.java))
        ServiceLocator.register(app, WebNavigator::class.java)
        var started: android.content.Intent? = null
        try {
            // The property is set directly because this server is not started through serve;
            // tearDown still clears it.
            System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${refusing.address.port}/")
            openTab()
            runUntil {
                // Started intents are drained from the application until the first
                // RoadMapActivity; any other intents taken before it are dropped.
                started = generateSequence { shadowOf(app).nextStartedActivity }
                        .firstOrNull { it.component?.className == RoadMapActivity::class.java.name }
                started != null
            }
        } finally {
            // The server is stopped in finally, so it is shut down even if the wait throws.
            refusing.stop(0)
        }
        assertTrue(started!!.getBooleanExtra("go_verify_course_code", false))

        // The normal data is served now, so the road map screen's own requests are answered rather
        // than refused with 402.
        serve(Paths.get("src/test/resources/start-data"))
        val screen = Robolectric.buildActivity(RoadMapActivity::class.java, started).setup().get()
        // idle() lets the screen act on its extra and start the page.
        shadowOf(Looper.getMainLooper()).idle()
        // The tab's other requests may be answered 402 after the first one opened the screen: each
        // opens RoadMapActivity again, on the same list and maybe after the page (the newest is
        // handed out first), so the page is looked for by its class.
        val page = generateSequence { shadowOf(screen).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == WebViewActivity::class.java.name }
        assertEquals(WebViewActivity::class.java.name, page?.intent?.component?.className)
        // The page is started for a result with request code 8, and its URL must end with
        // /app_login.
        assertEquals(8, page!!.requestCode)
        assertTrue(page.intent.getStringExtra(WebViewActivity.EXTRA_URL)!!.endsWith("/app_login"))
    }
}

/*
 * Runs home's explore tab and the bundle screens under Robolectric against a StandInServer whose
 * answers are files written into a temporary directory. setUp points the base URL properties at
 * the server, starts DmpClient, registers the home, explore and popup plugins, stores a two-tab
 * home config and serves the study tip and a plan-mode-off config. Each test then writes the files
 * it needs with serve, box, course and bale, and tearDown restores the registrations and clears
 * the properties. Screens opened through ARouter are picked up with
 * ShadowARouterClassUtils.awaitStarted and built from that intent. Results between activities are
 * passed back by hand with receiveResult.
 */
package com.liulishuo.overlord.explore

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.brick.vendor.PreferenceStore
import com.liulishuo.common.quietLogs
import com.liulishuo.dmp.info.RengineUrls
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.popup.PopupPlugin
import com.liulishuo.lingodarwin.popup.api.PopupApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.explore.activity.BaleCourseDetailActivity
import com.liulishuo.overlord.explore.activity.ExploreBalePlanAnnounceActivity
import com.liulishuo.overlord.explore.activity.ExploreBaleCourseListActivity
import com.liulishuo.overlord.explore.activity.ThemeCourseDetailActivity
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.overlord.explore.fragment.ExploreFragment
import com.liulishuo.overlord.explore.utils.ExplorePreferences
import com.liulishuo.overlord.home.HomePlugin
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.overlord.home.main.HomeTabSession
import com.liulishuo.overlord.home.model.TabConfigModel
import com.liulishuo.overlord.home.model.TabInfoModel
import com.liulishuo.overlord.home.widget.HomeTabLayout
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import io.reactivex.plugins.RxJavaPlugins
import org.json.JSONObject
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

/**
 * Home's explore tab: ExplorePlugin (as PluginRegistry names it) gives the explore feed, whose DMP
 * boxes and daily tip come from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class, ShadowARouterClassUtils::class], instrumentedPackages = ["com.tencent.mmkv"])
class ExploreHomeTest {
    /**
     * Taken before setUp registers anything and restored in tearDown, so the plugins registered
     * here do not leak into other classes.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * The server reads this directory on each request, so files written after start still answer;
     * the retry test depends on this.
     */
    private lateinit var data: Path
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        data = Files.createTempDirectory("explore")
        server = StandInServer(data, 0).apply { start() }
        val url = "http://127.0.0.1:${server.port()}/"
        // The three properties are set before DmpClient.init and before any screen is built, so
        // they are in place when both run.
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY, RengineUrls.BASE_URL_PROPERTY)
            .forEach { System.setProperty(it, url) }
        DmpClient.init()
        registrations = ServiceLocatorSnapshot()
        // ExplorePlugin is named by a string and loaded with Class.forName. LearningApi is mapped
        // to null, and only the other three are registered on the next line.
        ServiceLocator.registerClasses(mapOf(
            HomeApi::class.java to HomePlugin::class.java,
            ExploreApi::class.java to Class.forName("com.liulishuo.overlord.explore.ExplorePlugin"),
            PopupApi::class.java to PopupPlugin::class.java,
            LearningApi::class.java to null))
        listOf(HomeApi::class.java, ExploreApi::class.java, PopupApi::class.java).forEach { ServiceLocator.register(app, it) }
        // Stores a learning tab and an explore tab under key.home_tabs; the tests wait for
        // tabLayout to have more than one child before selecting explore.
        PreferenceStore.get(app).setObject(
            "key.home_tabs", TabConfigModel(listOf(TabInfoModel(TabInfoModel.LEARNING), TabInfoModel(TabInfoModel.EXPLORE))))
        HomeTabSession.clear()
        serve("GET/study_tip.json", """{"content":"","quote":{"motto":"Practice makes perfect.","mottoTranslated":"","author":"Proverb"}}""")
        // Plan mode is off unless a test overwrites this file, as the plan mode test does before
        // building home.
        serve("GET/user_study_plan/ab_config.json", """{"isPlanModeEnable":false}""")
    }

    @After
    fun tearDown() {
        registrations.restore()
        server.stop()
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY, RengineUrls.BASE_URL_PROPERTY)
            .forEach { System.clearProperty(it) }
    }

    /**
     * path is the method folder followed by the request path with .json added, for example
     * GET/study_tip.json. Parent folders are created first, and Files.write replaces an existing
     * file, so a test can overwrite a file that setUp served.
     */
    private fun serve(path: String, body: String) {
        val file = data.resolve(path)
        Files.createDirectories(file.parent)
        Files.write(file, body.toByteArray())
    }

    /**
     * JSONObject.quote turns the content JSON into a quoted, escaped string, so resourceContent
     * holds the box as text: box(10021, a JSON object) gives "resourceContent" set to that
     * object's text with its quotes escaped.
     */
    private fun box(id: Int, content: String) =
        """{"boxId":$id,"contents":[{"resourceId":3,"strategyId":4,"resourceContent":${JSONObject.quote(content)},
            "identifiers":{"pageName":"explore"}}]}"""

    /**
     * Every course has the same fixed fields; only the id and the title vary, and the id also goes
     * into targetUrl.
     */
    private fun course(id: String, title: String) = """{"courseId":"$id","title":"$title","intro":"Ten lessons",
        "coverUrl":"","levelOfDifficulty":2,"lessonCount":10,"learnNum":1200,"bottomTag1":"","bottomTag2":"",
        "bottomTag3":"","type":2,"targetUrl":"darwin://course/$id","matchDegree":0.8,"courseType":"course"}"""

    /**
     * The stand-in answers each DMP request with the boxes it names: the page's box list (box 10008,
     * the first request), then the boxes that list names: recommended courses, and bundles that show
     * only in plan mode.
     */
    private fun serveFeed() = serve("POST/auth/api/remoteResource/darwin.json", """{"code":"0","msg":"","data":[
        ${box(10008, """{"subBoxes":[{"boxId":10021},{"boxId":10045}]}""")},
        ${box(10021, """{"moduleTitle":"Popular courses","moduleType":1,"showLimits":3,"courses":[
            ${course("c1", "Travel English")},${course("c2", "Business talk")}]}""")},
        ${box(10045, """{"moduleTitle":"Course bundles","showLimits":2,"baleCourses":[]}""")}]}""")

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Never fails on timeout; the assertion that follows reports it. idle runs the main looper's
     * posted tasks, and the sleep lets the server's answers arrive.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theExploreTabShowsTheFeedOfTheDmpBoxesWithoutBundlesOutOfPlanMode() {
        serveFeed()
        val controller = Robolectric.buildActivity(HomeActivity::class.java)
        // The theme is set on the activity before setup, so it is already in place when onCreate
        // inflates the layouts.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val tabLayout = activity.findViewById<HomeTabLayout>(R.id.tabLayout)
        // The tabs are added only after the activity starts, so selectTab has to wait for them.
        runUntil { tabLayout.childCount > 1 }

        assertTrue(tabLayout.selectTab(TabInfoModel.EXPLORE))
        // Assigned inside the wait on each poll, so after the wait it holds the last fragment
        // found.
        var explore: ExploreFragment? = null
        runUntil {
            explore = activity.supportFragmentManager.fragments.filterIsInstance<ExploreFragment>().firstOrNull()
            // The wait is for the second course of the box, so both course rows have been bound by
            // then.
            explore?.view?.let { "Business talk" in texts(it) } == true
        }

        val shown = texts(explore!!.requireView())
        assertTrue(shown.toString(), listOf("Popular courses", "Travel English", "Business talk").all { it in shown })
        // The bundle box is in the feed, but with plan mode off its title is not shown.
        assertFalse(shown.toString(), "Course bundles" in shown)
    }

    @Test
    fun aRefusedBoxListShowsTheRetryStateAndARetryLoadsTheFeed() {
        // The plan fragment is hosted directly in a plain activity. No feed file exists yet, so
        // its first request is refused and the retry state shows.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
        val page = ServiceLocator.get(ExploreApi::class.java).planFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val retry = activity.getString(R.string.ui_loading_error_retry)
        runUntil { retry in texts(page.requireView()) }
        assertTrue(texts(page.requireView()).toString(), retry in texts(page.requireView()))

        serveFeed()
        // The feed is written before the click, so the new request finds it. The click goes to the
        // second child of lvLoading.
        page.requireView().findViewById<ViewGroup>(R.id.lvLoading).getChildAt(1).performClick()
        runUntil { "Travel English" in texts(page.requireView()) }
        assertTrue(texts(page.requireView()).toString(), "Travel English" in texts(page.requireView()))
    }

    @Test
    fun aThemeBoxsMoreOpensTheThemeCourseDetailWithATabPerTheme() {
        // One list box naming one theme box with two themes, each holding one course.
        serve("POST/auth/api/remoteResource/darwin.json", """{"code":"0","msg":"","data":[
            ${box(10008, """{"subBoxes":[{"boxId":10010}]}""")},
            ${box(10010, """{"moduleTitle":"Themes","showLimits":2,"exploreThemeCourses":[
                {"title":"Travel","courses":[${course("c1", "Travel English")}]},
                {"title":"Work","courses":[${course("c2", "Business talk")}]}]}""")}]}""")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val tabLayout = activity.findViewById<HomeTabLayout>(R.id.tabLayout)
        runUntil { tabLayout.childCount > 1 }
        assertTrue(tabLayout.selectTab(TabInfoModel.EXPLORE))
        var explore: View? = null
        runUntil { explore = activity.supportFragmentManager.fragments.filterIsInstance<ExploreFragment>().firstOrNull()?.view
            explore?.let { "Themes" in texts(it) } == true }

        explore!!.findViewById<View>(R.id.tvThemeCourseMore).performClick()
        // ARouter starts the screen; awaitStarted returns the intent it was given, or null, hence
        // the safe calls.
        val intent = ShadowARouterClassUtils.awaitStarted(ThemeCourseDetailActivity::class.java)
        assertEquals(ThemeCourseDetailActivity::class.java.name, intent?.component?.className)
        val detail = Robolectric.buildActivity(ThemeCourseDetailActivity::class.java, intent).setup().get()
        runUntil { "Travel English" in texts(detail.window.decorView) }
        val shown = texts(detail.window.decorView)
        // The detail is expected to show the box's title, one tab per theme (Travel, Work) and the
        // first theme's course.
        assertTrue(shown.toString(), listOf("Themes", "Travel", "Work", "Travel English").all { it in shown })
    }

    private fun bale(id: String, title: String) = """{"baleId":"$id","imageUrl":"","title":"$title","intro":"Four weeks",
        "levelOfDifficulty":2,"learnDay":28,"learnMinute":15,"learnNum":1500}"""

    /**
     * Waits for ARouter to start an activity of type, then builds it from that intent and runs it
     * through setup.
     */
    private fun <T : Activity> next(type: Class<T>) = Robolectric.buildActivity(type,
        ShadowARouterClassUtils.awaitStarted(type)).setup().get()

    @Test
    fun inPlanModeABundleBoxOpensItsListAndTheListItsBundlesDetail() {
        // Overwrites the plan-mode-off file served in setUp before home is built.
        serve("GET/user_study_plan/ab_config.json", """{"isPlanModeEnable":true}""")
        serve("POST/auth/api/remoteResource/darwin.json", """{"code":"0","msg":"","data":[
            ${box(10008, """{"subBoxes":[{"boxId":10045}]}""")},
            ${box(10045, """{"moduleTitle":"Course bundles","showLimits":1,"style":1,"baleCourses":[
                ${bale("b1", "Travel bundle")},${bale("b2", "Office bundle")}]}""")}]}""")
        // Only b1 has a detail file. b2 has none, so its detail request is refused later in this
        // test.
        serve("GET/users/bale/b1.json", """{"baleId":"b1","title":"Travel bundle","difficulty":2,"learningNum":1500,"bgUrl":"",
            "learningGoals":["Order a meal"],"forTheCrowd":["Travellers"],"planStatus":1,
            "balePlan":{"sectionLessonsCount":5,"sectionCount":4,"deadline":30},"aboutUs":[],"baleCourses":[
            {"courseId":"c1","title":"At the airport","difficulty":"A2","coverUrl":"","lessonTitles":["Check in"]},
            {"courseId":"c2","title":"At the hotel","difficulty":"A2","coverUrl":"","lessonTitles":["Book a room"]}]}""")
        val app = RuntimeEnvironment.getApplication()
        ARouter.openDebug()
        // ARouter keeps the context it was first started with, so it is destroyed and started
        // again with this application; runCatching lets the init go ahead even if destroy throws.
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(app)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val tabLayout = activity.findViewById<HomeTabLayout>(R.id.tabLayout)
        runUntil { tabLayout.childCount > 1 }
        assertTrue(tabLayout.selectTab(TabInfoModel.EXPLORE))
        var explore: View? = null
        runUntil { explore = activity.supportFragmentManager.fragments.filterIsInstance<ExploreFragment>().firstOrNull()?.view
            explore?.let { "Travel bundle" in texts(it) } == true }
        // The box shows its first showLimits bundles; its more opens them all.
        assertFalse(texts(explore!!).toString(), "Office bundle" in texts(explore!!))

        explore!!.findViewById<View>(R.id.tvBaleCourseMore).performClick()
        val list = next(ExploreBaleCourseListActivity::class.java)
        runUntil { "Office bundle" in texts(list.window.decorView) }
        val bales = list.findViewById<RecyclerView>(R.id.rvBaleList)
        bales.getChildAt(0).performClick()
        val detail = next(BaleCourseDetailActivity::class.java)
        val lessons = detail.findViewById<RecyclerView>(R.id.rvBales)
        // The rows exist only once the adapter is set. Scrolling to position 2 then brings the
        // second course row onto the screen.
        runUntil { lessons.adapter != null }
        lessons.scrollToPosition(2)
        // endsWith is used because the row's text holds more than the course title.
        runUntil { texts(detail.window.decorView).any { it.endsWith("At the hotel") } }
        assertTrue(texts(detail.window.decorView).toString(), texts(detail.window.decorView).any { it.endsWith("At the airport") })

        // The second bundle's detail is refused: its page shows the retry state.
        bales.getChildAt(1).performClick()
        val refused = next(BaleCourseDetailActivity::class.java)
        val retry = app.getString(R.string.ui_loading_error_retry)
        runUntil { retry in texts(refused.window.decorView) }
        assertTrue(texts(refused.window.decorView).toString(), retry in texts(refused.window.decorView))
    }

    /** The list has no request of its own (the feed's box hands it its bundles): with none it closes. */
    @Test
    fun aBundleListWithNoBundlesCloses() {
        // DmpBaleCourseModel is passed an empty bundle list, and subscribe makes the start happen.
        ExploreBaleCourseListActivity.startBaleCourseList(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(),
            com.liulishuo.overlord.explore.model.DmpBaleCourseModel("Course bundles", 1, 1, arrayListOf())).subscribe()
        assertTrue(next(ExploreBaleCourseListActivity::class.java).isFinishing)
    }

    /** A bundle nobody has joined yet comes with an empty list of joined users: its detail shows, with no error left unhandled. */
    @Test
    fun aBundleWithNoJoinedUsersShowsItsDetail() {
        // joinedUsers is an empty list and baleCourses is empty too.
        serve("GET/users/bale/b1.json", """{"baleId":"b1","title":"Travel bundle","difficulty":2,"learningNum":0,"bgUrl":"",
            "learningGoals":[],"forTheCrowd":[],"planStatus":1,"balePlan":{"sectionLessonsCount":5,"sectionCount":4,
            "deadline":30},"aboutUs":[],"joinedUsers":[],"baleCourses":[]}""")
        val app = RuntimeEnvironment.getApplication()
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(app)
        val unhandled = mutableListOf<Throwable>()
        // Collects the errors RxJava routes to its global handler; the finally block resets it to
        // null, so later tests get the default behaviour.
        RxJavaPlugins.setErrorHandler { unhandled += it }
        try {
            val detail = Robolectric.buildActivity(BaleCourseDetailActivity::class.java,
                Intent(app, BaleCourseDetailActivity::class.java).putExtra("baleId", "b1")).setup().get()
            val title = detail.findViewById<TextView>(R.id.tvTitleInBar)
            runUntil { title.text.toString() == "Travel bundle" }
            assertEquals("Travel bundle", title.text.toString())
            assertEquals(listOf<Throwable>(), unhandled)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    /** The learning tab's bale plans open a bundle through ExploreApi.requestDwTask; joining it shows the plan's announce. */
    @Test
    fun aJoinedBundleAnnouncesItsPlanAndTheConfirmReturnsToThePlanBeingGenerated() {
        serve("GET/users/bale/b1.json", """{"baleId":"b1","title":"Travel bundle","difficulty":2,"learningNum":1500,"bgUrl":"",
            "learningGoals":["Order a meal","Ask the way"],"forTheCrowd":[],"planStatus":1,"balePlan":{"sectionLessonsCount":5,
            "sectionCount":4,"deadline":30},"aboutUs":[],"baleCourses":[]}""")
        // An empty object answers the plan creation request.
        serve("POST/user_study_plan/create.json", "{}")
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(RuntimeEnvironment.getApplication())
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        var result: Int? = null
        // requestDwTask starts the detail for a result from caller and emits once that result
        // arrives, recording its code.
        ServiceLocator.get(ExploreApi::class.java).requestDwTask(caller, "b1").subscribe { result = it.resultCode }
        runUntil { shadowOf(caller).peekNextStartedActivityForResult() != null }
        // The started intent is consumed here after the peek, so it is not seen again.
        val toDetail = shadowOf(caller).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(BaleCourseDetailActivity::class.java, toDetail.intent).setup().get()
        // tvPlan shows before the bundle's answer; its title in the bar is set with the plan.
        runUntil { detail.findViewById<TextView>(R.id.tvTitleInBar).text.toString() == "Travel bundle" }
        detail.findViewById<View>(R.id.tvPlan).performClick()

        runUntil { shadowOf(detail).peekNextStartedActivityForResult() != null }
        val toAnnounce = shadowOf(detail).nextStartedActivityForResult
        val announce = Robolectric.buildActivity(ExploreBalePlanAnnounceActivity::class.java, toAnnounce.intent).setup().get()
        val shown = texts(announce.window.decorView)
        // The first text comes from the plan: sectionLessonsCount 5 and sectionCount 4 give 5
        // lessons in each of 4 sections. The goals are the two learningGoals.
        assertTrue(shown.toString(), listOf("5 lessons in each of 4 sections", "Order a meal", "Ask the way").all { it in shown })
        announce.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(announce.isFinishing)
        // Robolectric does not pass results between activities built apart, so the announce's
        // result is handed to the detail here, and the detail's result to caller two lines down,
        // which completes the requestDwTask subscription.
        shadowOf(detail).receiveResult(toAnnounce.intent, shadowOf(announce).resultCode, shadowOf(announce).resultIntent)
        assertTrue(detail.isFinishing)
        shadowOf(caller).receiveResult(toDetail.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertEquals(Activity.RESULT_OK, result)
        // The detail's result asks the caller to show the plan being generated.
        assertTrue(shadowOf(detail).resultIntent.getBooleanExtra("show_generating", false))
    }

    /**
     * Once the banner guide was seen, each load of the feed asks home to have the user sign in:
     * a signed-in user stays on home (no splash, no second home), a signed-out one gets the sign-in.
     */
    @Test
    fun afterTheGuideTheFeedAsksOnlyASignedOutUserToSignIn() {
        val app = RuntimeEnvironment.getApplication()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // Saves a user with a token, so the first part of the test runs signed in.
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
        ExplorePreferences.markBannerGuideShown()
        serveFeed()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val tabLayout = activity.findViewById<HomeTabLayout>(R.id.tabLayout)
        runUntil { tabLayout.childCount > 1 }
        assertTrue(tabLayout.selectTab(TabInfoModel.EXPLORE))
        runUntil { activity.supportFragmentManager.fragments.filterIsInstance<ExploreFragment>().firstOrNull()
            ?.view?.let { "Business talk" in texts(it) } == true }
        // About a second of extra looper runs after the feed shows, so any start the feed load
        // asks for has happened before the check.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        // generateSequence drains every intent the application started, stopping at the first
        // null.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), started.none { it == HomeActivity::class.java.name || it?.endsWith("SplashActivity") == true })

        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        // After logout, navigateToLogin is called directly, and the RussellActivity start is
        // expected through ARouter.
        activity.supportFragmentManager.fragments.filterIsInstance<ExploreFragment>().first().navigateToLogin()
        val russell = "com.liulishuo.lingodarwin.loginandregister.russell.view.RussellActivity"
        assertEquals(russell, ShadowARouterClassUtils.awaitStarted(russell)?.component?.className)
    }
}

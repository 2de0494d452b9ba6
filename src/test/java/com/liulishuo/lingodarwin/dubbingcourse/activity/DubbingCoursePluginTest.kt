/*
 * Registers the dubbing plugin and the login plugin through ServiceLocator, then checks the
 * dubbingcoursedmp home route and the DubbingCourseNavigator entries against a StandInServer that
 * serves answers from a temporary directory. setUp snapshots the registrations and the event bus,
 * points the DWApi and Rengine base URLs at the server, initialises DmpClient and saves a
 * logged-in user, and tearDown undoes these steps. Each test writes answers with serve and starts
 * a screen through ARouter or the navigator. It then picks up the started intent with
 * ShadowARouterClassUtils.awaitStarted, builds it with open, and polls with settle before
 * asserting on the shown texts.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.common.touchWhereShown
import com.liulishuo.dmp.info.RengineUrls
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.dubbingcourse.DubbingDraftStore
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseNavigator
import com.liulishuo.lingodarwin.dubbingcourse.utils.EventBusProvider
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import org.json.JSONObject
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

/**
 * DubbingCoursePlugin as PluginRegistry registers it, and the `dubbingcoursedmp` route: the dubbing
 * home's DMP boxes and the user's drafts come from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class, ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class DubbingCoursePluginTest {
    /**
     * Taken before any registration, so tearDown can put ServiceLocator back to its earlier state.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY, RengineUrls.BASE_URL_PROPERTY)
    /**
     * Reflective handle on EventBusProvider's private impl field, used to save the installed
     * implementation and put it back, so the value left after registering the plugin does not
     * carry into other tests.
     */
    private val eventBus = EventBusProvider::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private var eventBusBefore: Any? = null

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        ARouter.init(app)
        eventBusBefore = eventBus.get(EventBusProvider)
        data = Files.createTempDirectory("live-dubbing")
        server = StandInServer(data, 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        // DmpClient is initialised only after the base URL properties, Rengine's included, point
        // at the server.
        DmpClient.init()
        registrations = ServiceLocatorSnapshot()
        // Logging out first clears any user saved by an earlier test before the plugins are
        // registered.
        LoginAndRegisterPlugin().getApi().logout()
        // The dubbing plugin class is looked up by name with Class.forName; registerClasses maps
        // each API to its plugin, and register is then called for each API in the listed order,
        // login first.
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            DubbingCourseNavigator::class.java to Class.forName("com.liulishuo.lingodarwin.dubbingcourse.DubbingCoursePlugin")))
        listOf(LoginAndRegisterApi::class.java, DubbingCourseNavigator::class.java).forEach { ServiceLocator.register(app, it) }
        // User u9 is saved as logged in for the screens to find.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u9", token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // Logs out through the registered API before the snapshot is restored, while
        // LoginAndRegisterApi can still be looked up.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        DubbingDraftStore.clear()
        registrations.restore()
        eventBus.set(EventBusProvider, eventBusBefore)
        server.stop()
        urls.forEach { System.clearProperty(it) }
    }

    private fun serve(path: String, body: String) {
        val file = data.resolve(path)
        Files.createDirectories(file.parent)
        Files.write(file, body.toByteArray())
    }

    private fun open(intent: Intent): Activity {
        // The intent must name an explicit component; its class is loaded and checked to be an
        // Activity, so a route to anything else throws here.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).apply { get().setTheme(R.style.AppTheme) }.setup().get()
    }

    /**
     * Waits up to 10 seconds, about 500 rounds, idling the main looper before each 20 ms sleep; it
     * returns without failing on timeout, which leaves the assertion after it to report the
     * failure.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * isShown needs every ancestor to be visible as well, not just the view; texts are gathered
     * depth first into out, and blank ones are kept.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * JSONObject.quote turns the content into a JSON string, so resourceContent carries JSON text
     * inside a string: box(10050, ...) holds the subBoxes object as an escaped string value.
     */
    private fun box(id: Int, content: String) =
        """{"boxId":$id,"contents":[{"resourceId":3,"strategyId":4,"resourceContent":${JSONObject.quote(content)}}]}"""

    /**
     * Each lesson name serves as both its title and its lessonId: courses("Cartoons", "Zootopia",
     * "Coco") yields one module with two such courses.
     */
    private fun courses(title: String, vararg lessons: String) = """{"moduleTitle":"$title","courses":[${lessons.joinToString(",") {
        """{"viewCount":12,"levelOfDifficulty":1,"title":"$it","coverUrl":"","timeDuration":90,"lessonId":"$it"}"""
    }}]}"""

    @Test
    fun theDubbingHomeRouteShowsTheModulesDubbingCourses() {
        // The stand-in answers each DMP request with the boxes it names: the module's box (10050)
        // names its course boxes, asked for next.
        serve("POST/auth/api/remoteResource/darwin.json", """{"code":"0","msg":"","data":[
            ${box(10050, """{"subBoxes":[{"boxId":10051},{"boxId":10052}]}""")},
            ${box(10051, courses("Movie scenes", "Frozen", "Up"))},
            ${box(10052, courses("Cartoons", "Zootopia", "Coco"))}]}""")

        // Routes with resource 10050, the box whose content names 10051 and 10052 as its
        // sub-boxes.
        ARouter.getInstance().build("/dubbingcoursedmp/home").withInt("resource", 10050).navigation(app)
        val home = open(ShadowARouterClassUtils.awaitStarted())
        val list = home.findViewById<RecyclerView>(R.id.rvDubbingHome)
        // Both module titles are awaited, one from each sub-box.
        settle { texts(list).containsAll(listOf("Movie scenes", "Cartoons")) }

        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Movie scenes", "Cartoons")))
    }

    @Test
    fun openDraftsListsTheUsersDrafts() {
        // A draft's id doubles as its title; finished is the number of dubbed parts out of
        // totalPartCount 2.
        fun draft(id: String, finished: Int) = """{"lessonId":"$id","title":"$id","coverUrl":"","difficulty":1,
            "viewCount":3,"durationSec":60,"totalPartCount":2,"finishedPartCount":$finished,"parts":[]}"""
        serve("GET/dubbing_course/drafts.json", """{"hasMore":false,"drafts":[${draft("Frozen", 0)},${draft("Up", 0)}]}""")

        val list = openDrafts().findViewById<RecyclerView>(R.id.recyclerView)
        settle { list.isShown && texts(list).containsAll(listOf("Frozen", "Up")) }

        // Two drafts give three adapter items, one more than the drafts served.
        assertEquals(3, list.adapter!!.itemCount)
        // The text 0/2 parts dubbed matches finishedPartCount 0 and totalPartCount 2 of the drafts
        // served.
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Frozen", "Up", "0/2 parts dubbed")))
    }

    @Test
    fun anEmptyAnswerShowsTheEmptyViewAndARefusedOneTheError() {
        serve("GET/dubbing_course/drafts.json", """{"hasMore":false,"drafts":[]}""")
        val empty = openDrafts().findViewById<View>(R.id.empty)
        settle { empty.isShown }
        assertTrue(empty.isShown)

        // Deleting the answer file makes the next drafts request fail, so a second drafts screen
        // is opened to see it.
        Files.delete(data.resolve("GET/dubbing_course/drafts.json"))
        val refused = openDrafts()
        val loading = refused.findViewById<View>(R.id.loadingLayout)
        settle { loading.isShown && texts(loading).isNotEmpty() }
        // The error shows in the loading layout, not in the empty view, and the assertion message
        // lists the texts it found.
        assertTrue(texts(loading).toString(), loading.isShown && !refused.findViewById<View>(R.id.empty).isShown)
    }

    @Test
    fun theLeaderboardEntryOpensTheCourseList() {
        fun course(id: String) = """{"lessonId": "$id", "titleZh": "$id", "level": 2, "coverUrl": "", "durationSec": 125, "studyCount": 12}"""
        // The leaderboard entry leads to the course list, so the course list and its categories
        // are answered.
        serve("GET/dubbing_courses.json", """{"hasMore": false, "items": [${course("Frozen")}, ${course("Up")}]}""")
        serve("GET/dubbing_courses/categories.json", """{"list": [{"id": "c1", "name": "Movies", "selected": false}]}""")
        // A bare Activity serves as the host the navigator starts screens from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(DubbingCourseNavigator::class.java).openLeaderboard(host)
        val list = open(ShadowARouterClassUtils.awaitStarted())
        val courses = list.findViewById<RecyclerView>(R.id.recyclerView)
        settle { courses.childCount >= 2 }
        assertTrue(texts(courses).toString(), texts(courses).containsAll(listOf("Frozen", "Up")))
    }

    @Test
    fun theWorkListEntryListsTheUsersWorks() {
        // work("Up") gives userLessonId Up, the value the detail page's intent must carry below.
        fun work(id: String) = """{"lessonId": "L$id", "userLessonId": "$id", "titleZh": "$id", "status": 2, "playCount": 20, "likesCount": 3, "createdAt": 0}"""
        serve("GET/user_dubbing_course.json", """{"hasMore": false, "items": [${work("Frozen")}, ${work("Up")}]}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(DubbingCourseNavigator::class.java).openWorkList(host)
        val works = open(ShadowARouterClassUtils.awaitStarted()).findViewById<RecyclerView>(R.id.recyclerView)
        settle { texts(works).containsAll(listOf("Frozen", "Up")) }
        assertTrue(texts(works).toString(), texts(works).containsAll(listOf("Frozen", "Up")))

        // a work's row opens the work's page
        touchWhereShown(works.findViewHolderForAdapterPosition(1)!!.itemView)
        // awaitStarted with UserWorkDetailActivity waits for that screen's intent; row 1 is the
        // second work, Up.
        assertEquals("Up", ShadowARouterClassUtils.awaitStarted(UserWorkDetailActivity::class.java).getStringExtra("userLessonId"))
    }

    // The app opens the list from a screen (the plugin's plain intent needs an activity).
    private fun openDrafts(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceLocator.get(DubbingCourseNavigator::class.java).openDrafts(host)
        // The navigator starts the drafts screen from the host, and its intent is caught and built
        // as a real activity.
        return open(ShadowARouterClassUtils.awaitStarted())
    }
}

package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.dubbingcourse.utils.EventBusProvider
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.center.ShareProvider
import com.liulishuo.lingodarwin.share.SharePlugin
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.share.ShareManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.plugins.RxJavaPlugins
import com.liulishuo.standin.StandInServer
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * A dubbing course's page against the stand-in server (`GET dubbing_course/course/{id}`, its related
 * courses and leaderboard), then a work of its leaderboard (`GET user_dubbing_course/course`) and liking it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class])
class DubbingCourseDetailActivityTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer
    /**
     * Reflective handle on ShareManager's api field. The share test swaps in a proxy, and tearDown
     * puts back the value kept in wechatApi.
     */
    private val wechat = ShareManager::class.java.getDeclaredField("api").apply { isAccessible = true }
    /**
     * Null unless the share test replaced the field; when it is set, tearDown restores it.
     */
    private var wechatApi: Any? = null
    /**
     * The outer null means no test changed the Rx handler, so tearDown leaves it alone. The
     * Optional is needed because the saved handler may itself be null, and restoring it as null
     * must still be possible.
     */
    private var rxErrors: java.util.Optional<io.reactivex.functions.Consumer<in Throwable>>? = null
    private val eventBus = EventBusProvider::class.java.getDeclaredField("impl").apply { isAccessible = true }
    /**
     * Read when the test object is built, before any setImpl call, so tearDown restores the value
     * seen then.
     */
    private val eventBusBefore = eventBus.get(EventBusProvider)

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // Needed by launch and route navigation, which go through ARouter.
        ARouter.init(app)
        data = Files.createTempDirectory("live-dubbing")
        server = StandInServer(data, 0).apply { start() }
        // Both base URL properties name the one server, so requests to either backend are answered
        // from the same data folder.
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)
            .forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        DmpClient.init()
        registrations = ServiceLocatorSnapshot()
        // A user another test left stored would be loaded (and reported) as the plugin starts.
        LoginAndRegisterPlugin().getApi().logout()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // The stored user has its own id, distinct from the userIds that ranked() builds.
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u9", token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        wechatApi?.let { wechat.set(ShareManager.getInstance(), it) }
        rxErrors?.let { RxJavaPlugins.setErrorHandler(it.orElse(null)) }
        // This runs before restore, while the login API is still registered.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        eventBus.set(EventBusProvider, eventBusBefore)
        // A null config clears what the package test set.
        StudyTimeCollector.setConfig(null)
        server.stop()
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY).forEach { System.clearProperty(it) }
    }

    private fun serve(path: String, body: String) {
        val file = data.resolve(path)
        Files.createDirectories(file.parent)
        Files.write(file, body.toByteArray())
    }

    /** Lets the app's clock run with the real one (the video player's thread works on it) until [until] holds. */
    private fun settle(until: () -> Boolean) {
        // The cap is 30 s. On timeout the loop returns without failing, and the assertions after
        // it report what is wrong.
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            // Sleeping before idling gives other threads real time, while the main clock moves 50
            // ms on each pass along with it.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
    }

    /**
     * Builds a course item; only the id and title vary, and the other fields are fixed.
     */
    private fun course(id: String, title: String) =
        """{"lessonId": "$id", "titleZh": "$title", "level": 2, "coverUrl": "", "durationSec": 125, "studyCount": 12}"""

    /**
     * Builds a leaderboard row whose userId is derived from the rank, so rank 2 gives "u2".
     */
    private fun ranked(id: String, nick: String, rank: Int) =
        """{"userLessonId": "$id", "nick": "$nick", "userId": "u$rank", "likesNum": 3, "avatar": "", "rank": $rank, "createdAt": 0}"""

    /** Opened as the course list and the plugin open it; a ranked work opens the work's page, where a like counts. */
    @Test
    fun showsTheCourseAndOpensALikedWorkFromItsLeaderboard() {
        serve("GET/dubbing_course/course/L1.json", """{"course": ${course("L1", "Frozen")}}""")
        serve("GET/dubbing_course/related/L1.json", """{"courses": [${course("L2", "Up")}, ${course("L3", "Coco")}]}""")
        serve("GET/dubbing_courses/leaderboard/L1.json", """{"items": [${ranked("W1", "Anna", 1)}, ${ranked("W2", "Ben", 2)}]}""")
        serve("GET/user_dubbing_course/course.json", """{"course": {"lessonId": "L1", "userLessonId": "W1", "titleZh": "Frozen",
            "likesCount": 3, "playCount": 20, "user": {"id": "u1", "nick": "Anna"}}}""")
        serve("GET/user_dubbing_course/related.json", """{"courses": []}""")
        // The like answer is an empty object, so the 4 asserted later has to come from the page
        // adding one to the 3 it showed.
        serve("POST/user_dubbing_course/likes.json", "{}")

        // A bare activity is used only as the caller that launch needs.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        DubbingCourseDetailActivity.launch(caller, "L1", "dubbing_category")
        // launch goes through ARouter, and awaitStarted returns the intent started for the detail
        // class, which carries the lesson id.
        val detail = Robolectric.buildActivity(DubbingCourseDetailActivity::class.java, ShadowARouterClassUtils.awaitStarted(DubbingCourseDetailActivity::class.java))
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val ranks = detail.findViewById<RecyclerView>(R.id.rv_rank)
        // Two rank rows on screen mean the leaderboard answer has arrived; the title and related
        // count are checked after that.
        settle { ranks.childCount == 2 }
        assertEquals("Frozen", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rv_related).adapter!!.itemCount)
        // Child 1 shows the second row of the answer, so the rows follow the answer's order.
        assertEquals("Ben", ranks.getChildAt(1).findViewById<TextView>(R.id.username_text).text.toString())

        // Clicking the first row opens that row's work, and its intent must carry W1.
        ranks.getChildAt(0).performClick()
        val intent = ShadowARouterClassUtils.awaitStarted(UserWorkDetailActivity::class.java)
        assertEquals("W1", intent.getStringExtra("userLessonId"))
        val work = Robolectric.buildActivity(UserWorkDetailActivity::class.java, intent)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val likes = work.findViewById<TextView>(R.id.tv_likes_count)
        // Waits until the served likesCount of 3 is shown.
        settle { likes.text.toString() == "3" }
        assertEquals("Anna", work.findViewById<TextView>(R.id.username_text).text.toString())
        likes.performClick()
        // isSelected marks the liked state, and the count is checked only after it flips.
        settle { likes.isSelected }
        assertEquals("4", likes.text.toString())
    }

    /**
     * "Start dubbing" on a course of the dubbing home, answered from start-data as the start serves it: the
     * download screen fetches and unpacks the course's lesson package, and the practice screen shows its sentences.
     */
    @Test
    fun startDubbingAHomeCourseOfStartDataOpensItsPracticeWithItsSentences() {
        val app = RuntimeEnvironment.getApplication()
        // For this test the temporary data folder is replaced by start-data. The new server has a
        // new port, so both base URLs are set again.
        server.stop()
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        val url = "http://127.0.0.1:${server.port()}/"
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY).forEach { System.setProperty(it, url) }
        // start-data names the package on the start's port (8080): the course's answer, posted back, names this server's.
        val course = "dubbing_course/course/frozen"
        // Every start-data address on the start port inside the course answer is rewritten to this
        // server's URL.
        val answer = File("src/test/resources/start-data/GET/$course.json").readText().replace("http://127.0.0.1:8080/", url)
        // The response is closed unread, because only the post's effect on later GETs of the same
        // path matters.
        OkHttpClient().newCall(Request.Builder().url(url + course)
            .post(RequestBody.create(MediaType.parse("application/json"), answer)).build()).execute().close()
        // The screens' event bus, downloader and study-time settings, as the app's start sets them.
        EventBusProvider.setImpl(AsyncTaskRunner())
        FileDownloader.init(app)
        // tearDown sets this back to null.
        StudyTimeCollector.setConfig(StudyTimeCollector.Config(StudyTimeCollector.AppKind.Overlord, StudyTimeCollector.PlatformKind.Android,
            userLogin = 42, appVersion = "100", osVersion = "15", deviceId = "d1", debug = false, logger = null))

        val detail = Robolectric.buildActivity(DubbingCourseDetailActivity::class.java,
            android.content.Intent(app, DubbingCourseDetailActivity::class.java).putExtra("lessonId", "frozen"))
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val title = detail.findViewById<TextView>(R.id.tv_title)
        // A non-empty title shows that the course answer has been applied.
        settle { title.text.isNotEmpty() }
        assertEquals("Frozen", title.text.toString())
        detail.findViewById<View>(R.id.btn_start_dubbing).performClick()
        // The download screen is built but not kept. The practice intent is expected from it once
        // the package has been fetched and unpacked.
        Robolectric.buildActivity(DubbingCourseDownloadActivity::class.java, ShadowARouterClassUtils.awaitStarted(DubbingCourseDownloadActivity::class.java))
            .apply { get().setTheme(R.style.AppTheme) }.setup()
        val practice = Robolectric.buildActivity(DubbingCoursePracticeActivity::class.java,
            ShadowARouterClassUtils.awaitStarted(DubbingCoursePracticeActivity::class.java)).apply { get().setTheme(R.style.AppTheme) }.setup()
        val sentences = listOf("The snow is falling again.", "Let's go outside and play.")
        val list = practice.get().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits only for the first sentence, since rows outside the default viewport may not be
        // bound yet.
        settle { sentences[0] in texts(list) }
        // Every row laid out, as scrolling the list shows them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // The 4000-pixel height leaves room for the rows to be bound before the text check.
        list.layout(0, 0, 1080, 4000)
        assertTrue(texts(list).toString(), texts(list).containsAll(sentences))
        practice.pause()
    }

    /** A refused course shows the page's error state; a refused leaderboard alone leaves the page up. */
    @Test
    fun aRefusedCourseShowsTheErrorStateButARefusedLeaderboardDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        // Nothing has been served for L9 in this test's empty data folder, so the course request
        // is refused.
        val refused = Robolectric.buildActivity(DubbingCourseDetailActivity::class.java,
            android.content.Intent(app, DubbingCourseDetailActivity::class.java).putExtra("lessonId", "L9"))
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val failed = refused.getString(R.string.load_failed_click_retry)
        // The failure text is looked for only inside the loading layout, where the page shows its
        // error state.
        settle { failed in texts(refused.findViewById(R.id.loadingLayout)) }
        assertTrue(failed in texts(refused.findViewById(R.id.loadingLayout)))
        // The title stays empty because no course arrived.
        assertEquals("", refused.findViewById<TextView>(R.id.tv_title).text.toString())

        // Only the course is served, so the related and leaderboard requests for L1 find nothing.
        serve("GET/dubbing_course/course/L1.json", """{"course": ${course("L1", "Frozen")}}""")
        val shown = Robolectric.buildActivity(DubbingCourseDetailActivity::class.java,
            android.content.Intent(app, DubbingCourseDetailActivity::class.java).putExtra("lessonId", "L1"))
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val title = shown.findViewById<TextView>(R.id.tv_title)
        settle { title.text.isNotEmpty() }
        assertEquals("Frozen", title.text.toString())
        // With the leaderboard refused, its "more" link stays hidden while the title still shows.
        assertEquals(View.GONE, shown.findViewById<View>(R.id.tv_rank_more).visibility)
    }

    /** `/dubbingcourse/userwork`: the work and its related works; its share button opens the share dialog. A refused work shows the error state. */
    @Test
    fun theUserWorkRouteShowsTheWorkAndSharesItOrItsErrorState() {
        val app = RuntimeEnvironment.getApplication()
        fun work(id: String, nick: String) = """{"lessonId": "L1", "userLessonId": "$id", "titleZh": "Frozen", "likesCount": 3,
            "playCount": 20, "coverUrl": "", "user": {"id": "u1", "nick": "$nick"}}"""
        // navigation(app) starts the route. Its return value is not used, and the intent is taken
        // from awaitStarted.
        fun openWork(id: String) = Robolectric.buildActivity(UserWorkDetailActivity::class.java,
            ARouter.getInstance().build("/dubbingcourse/userwork").withString("userLessonId", id).navigation(app).let { ShadowARouterClassUtils.awaitStarted(UserWorkDetailActivity::class.java) })
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val failed = app.getString(R.string.load_failed_click_retry)
        // No work answer has been served yet, so the request for W9 is refused.
        val refused = openWork("W9")
        settle { failed in texts(refused.findViewById(R.id.loadingLayout)) }
        assertTrue(failed in texts(refused.findViewById(R.id.loadingLayout)))

        // The answer's path holds no work id, so this one file answers the W1 request that
        // follows.
        serve("GET/user_dubbing_course/course.json", """{"course": ${work("W1", "Anna")}}""")
        serve("GET/user_dubbing_course/related.json", """{"courses": [${work("W2", "Ben")}, ${work("W3", "Cai")}]}""")
        val shown = openWork("W1")
        val name = shown.findViewById<TextView>(R.id.username_text)
        settle { name.text.isNotEmpty() }
        assertEquals("Anna", name.text.toString())
        assertEquals(2, shown.findViewById<RecyclerView>(R.id.rv_related).adapter!!.itemCount)
        shown.findViewById<View>(R.id.tv_share).performClick()
        // The latest dialog is the one the share click opened.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog is com.liulishuo.lingodarwin.dubbingcourse.dialog.ShareDialog && dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.wechat_friends).visibility)
    }

    /**
     * Sharing a work to a WeChat chat: the dialog's channel goes through the share part, which asks the
     * share address (`POST share`) for the work's link and hands it to WeChat (here a stand-in keeping
     * what it is sent). A refused share address (401) sends nothing: the answer's failure is told
     * to the learner and the progress is gone.
     */
    @Test
    fun aChosenChannelReachesWechatWithTheWorksShareUrlAndARefusedUrlSendsNothing() {
        val app = RuntimeEnvironment.getApplication()
        // The share plugin is registered here only; tearDown's restore removes it again.
        ServiceLocator.registerClasses(mapOf(ShareApi::class.java to SharePlugin::class.java))
        ServiceLocator.register(app, ShareApi::class.java)
        val sent = mutableListOf<SendMessageToWX.Req>()
        ShareProvider.init()
        wechatApi = wechat.get(ShareManager.getInstance())
        // A dynamic proxy of IWXAPI records each sendReq and answers true to the installed check.
        // Every other method returns false if it returns a primitive boolean, and null otherwise.
        wechat.set(ShareManager.getInstance(), java.lang.reflect.Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            when (method.name) {
                "sendReq" -> sent.add(args[0] as SendMessageToWX.Req)
                "isWXAppInstalled" -> true
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        })
        val errors = mutableListOf<Throwable>()
        // Saves the current Rx handler, null included, so tearDown can put it back.
        rxErrors = java.util.Optional.ofNullable(RxJavaPlugins.getErrorHandler())
        // Collects Rx errors that no subscriber handled, so the test can assert that none
        // occurred.
        RxJavaPlugins.setErrorHandler { errors += it }
        serve("GET/user_dubbing_course/course.json", """{"course": {"lessonId": "L1", "userLessonId": "W1", "titleZh": "Frozen",
            "likesCount": 3, "playCount": 20, "coverUrl": "", "user": {"id": "u1", "nick": "Anna"}}}""")
        serve("GET/user_dubbing_course/related.json", """{"courses": []}""")
        serve("POST/share.json", """{"url": "https://share.example/w/W1"}""")
        // While this file exists, the test expects the share request to be refused. It is deleted
        // before the second share.
        serve("account.json", """{"paths": ["/share"], "fields": {"targetId": "W0"}, "rejected": {"code": "403", "error": "closed"}}""")
        val work = Robolectric.buildActivity(UserWorkDetailActivity::class.java,
            android.content.Intent(app, UserWorkDetailActivity::class.java).putExtra("userLessonId", "W1"))
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val name = work.findViewById<TextView>(R.id.username_text)
        settle { name.text.isNotEmpty() }
        fun shareToAChat() {
            work.findViewById<View>(R.id.tv_share).performClick()
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.wechat_friends).performClick()
            // Stops at the first sign of an outcome: an Rx error, a sent request or a toast.
            settle { errors.isNotEmpty() || sent.isNotEmpty() || ShadowToast.getLatestToast() != null }
        }

        shareToAChat()
        // The refused share sends nothing to WeChat, raises no Rx error, shows a toast and leaves
        // the dialog closed.
        assertTrue(sent.isEmpty())
        assertTrue(errors.toString(), errors.isEmpty())
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)

        Files.delete(data.resolve("account.json"))
        // Resetting toasts is needed because otherwise the old toast would end the next settle at
        // once.
        ShadowToast.reset()
        shareToAChat()
        assertTrue(errors.toString(), errors.isEmpty())
        val req = sent.single()
        // WXSceneSession is the single-chat scene that the friends channel targets.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("https://share.example/w/W1", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertTrue(req.message.title.contains("Frozen"))
    }

    /**
     * Hides a whole subtree when any ancestor's visibility flag is not VISIBLE, skips blank texts,
     * and returns a new list at each level.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

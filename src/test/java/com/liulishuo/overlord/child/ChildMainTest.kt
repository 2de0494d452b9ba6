/*
 * Runs the child-mode screens under Robolectric with MMKV and ARouter's class lookup shadowed, a
 * 1600dp-tall screen, and one StandInServer behind both API base URLs. setUp takes a
 * ServiceLocatorSnapshot and restarts ARouter on this test's application; tearDown restores the
 * snapshot, stops the server and clears the URLs. openChildMain follows the real route: ARouter to
 * the categories screen, a click on the Kids row, then the child home that ARouter starts, each
 * built from the intent ShadowARouterClassUtils hands back. `texts` collects visible text, and
 * `open` with `runUntil` builds a screen and pumps the main looper until a given text shows. The
 * tests click through the home, the all-songs list and the nick editor, and check the error
 * screens against an empty folder.
 */
package com.liulishuo.overlord.child

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.overlord.child.activity.ChildAllVideoLessonActivity
import com.liulishuo.overlord.child.activity.ChildEditNickActivity
import com.liulishuo.overlord.child.activity.ChildMainActivity
import com.liulishuo.overlord.child.activity.ChildVideoLessonActivity
import com.liulishuo.overlord.child.bean.ChildInfo
import com.liulishuo.overlord.explore.activity.ExploreCategoryAllActivity
import com.liulishuo.standin.StandInServer
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/**
 * Child mode: "Kids" among the course categories opens `/child/main`, which shows the child's
 * nick, today's song, the song themes and the courses that the stand-in server answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1600dp", shadows = [ShadowMMKV::class, ShadowARouterClassUtils::class],
    instrumentedPackages = ["com.tencent.mmkv"])
/**
 * The 1600dp height lets the lists lay out more rows at once, so
 * `findViewHolderForAdapterPosition` finds positions 1 and 2 without scrolling.
 */
class ChildMainTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private var server: StandInServer? = null
    /**
     * A getter, so each use reads the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        // ARouter keeps the context of its first start (an earlier test's application): started anew.
        ARouter.openDebug()
        // runCatching lets the test go on whatever destroy does on a router that was never
        // started, as in the first test of a run.
        runCatching { ARouter.getInstance().destroy() }
        ARouter.init(app)
    }

    @After
    fun tearDown() {
        registrations.restore()
        server?.stop()
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY).forEach { System.clearProperty(it) }
    }

    /**
     * Both base URL properties point at the same server, so requests to either base are answered
     * from `data`.
     */
    private fun serveFrom(data: Path) {
        server = StandInServer(data, 0).apply { start() }
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)
            .forEach { System.setProperty(it, "http://127.0.0.1:${server!!.port()}/") }
    }

    /**
     * Collects depth-first, in child order, the text of every TextView that `isShown`, which
     * requires it and all its ancestors to be visible and attached. An EditText is a TextView, so
     * an edit field's content counts too; the nick editor is waited on that way.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Pumps tasks already due, without advancing the clock, and sleeps 20 ms between rounds, for
     * up to 30 s. It does not fail at the deadline; the callers' later assertions report a
     * timeout.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The target class is asserted first, so a null or misdirected intent fails with both class
     * names. Then the screen is built and the looper pumped until `shows` is visible.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent?, shows: String): T {
        assertEquals(type.name, intent?.component?.className)
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        runUntil { shows in texts(screen.window.decorView) }
        return screen
    }

    /** The child home as the categories screen opens it, from the start's data. */
    private fun openChildMain(): ChildMainActivity {
        serveFrom(Paths.get("src/test/resources/start-data"))
        // `/course/all`, as `overlord://page/course/all` reaches ARouter.
        ARouter.getInstance().build("/course/all").navigation(app)
        // Waits for ARouter's start of this activity class and returns the intent it carried.
        val toCategories = ShadowARouterClassUtils.awaitStarted(ExploreCategoryAllActivity::class.java)
        assertEquals(ExploreCategoryAllActivity::class.java.name, toCategories?.component?.className)
        val categories = Robolectric.buildActivity(ExploreCategoryAllActivity::class.java, toCategories).setup().get()
        val list = categories.findViewById<RecyclerView>(R.id.rvCategoryAll)
        // Waits until the categories from the start data are shown; position 2 is taken as the
        // Kids row.
        runUntil { "Kids" in texts(list) }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // One idle pass runs the work the click posted to the main thread, so ARouter's start is
        // under way before it is awaited.
        shadowOf(Looper.getMainLooper()).idle()
        // "First Words" is one of the home's courses, so the wait ends only once the course
        // section has loaded.
        return open(ChildMainActivity::class.java, ShadowARouterClassUtils.awaitStarted(ChildMainActivity::class.java), "First Words")
    }

    @Test
    fun kidsAmongTheCategoriesOpensTheChildHomeAndItsSongsOpenThePlayer() {
        val home = openChildMain()

        val shown = texts(home.window.decorView)
        // The list of shown texts is the failure message, which shows what was actually on screen.
        assertTrue(shown.toString(), listOf("Lily", "Twinkle Twinkle Little Star", "Bedtime", "Animals",
            "Phonics Starter", "First Words").all { it in shown })
        // A theme opens the player on the theme; today's song opens it on that song.
        home.findViewById<RecyclerView>(R.id.rvVideoTopics).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Position 1 of the themes is the theme with id "t2" in the start data.
        val theme = ShadowARouterClassUtils.awaitStarted(ChildVideoLessonActivity::class.java)
        assertEquals(ChildVideoLessonActivity::class.java.name, theme.component?.className)
        assertEquals("t2", theme.getStringExtra(ChildVideoLessonActivity.CHILD_LESSON_THEME))
        // A theme start carries no recommended song; only the today's-song start below adds one
        // ("v2").
        assertNull(theme.getStringExtra(ChildVideoLessonActivity.RECOMMEND_VIDEO_ID))
        home.findViewById<View>(R.id.flRecommend).performClick()
        val song = ShadowARouterClassUtils.awaitStarted(ChildVideoLessonActivity::class.java)
        assertEquals("t1", song.getStringExtra(ChildVideoLessonActivity.CHILD_LESSON_THEME))
        assertEquals("v2", song.getStringExtra(ChildVideoLessonActivity.RECOMMEND_VIDEO_ID))
        // The player lists the theme's songs.
        val player = open(ChildVideoLessonActivity::class.java, song, "The Wheels on the Bus")
        assertTrue(texts(player.window.decorView).toString(), "Twinkle Twinkle Little Star" in texts(player.window.decorView))
    }

    @Test
    fun allSongsListsEverySongAndASongOpensThePlayerOnIt() {
        val home = openChildMain()
        home.findViewById<View>(R.id.tvAllVideos).performClick()
        val all = open(ChildAllVideoLessonActivity::class.java, ShadowARouterClassUtils.awaitStarted(ChildAllVideoLessonActivity::class.java), "Twinkle Twinkle Little Star")
        assertTrue(texts(all.window.decorView).toString(), "The Wheels on the Bus" in texts(all.window.decorView))

        // Position 1 of the full list starts the same song, theme "t1" and song "v2", as today's
        // song does.
        all.findViewById<RecyclerView>(R.id.rvVideoLesson).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val song = ShadowARouterClassUtils.awaitStarted(ChildVideoLessonActivity::class.java)
        assertEquals(ChildVideoLessonActivity::class.java.name, song.component?.className)
        assertEquals("t1", song.getStringExtra(ChildVideoLessonActivity.CHILD_LESSON_THEME))
        assertEquals("v2", song.getStringExtra(ChildVideoLessonActivity.RECOMMEND_VIDEO_ID))
    }

    @Test
    fun theNickIsSavedOnlyWhenItPassesTheLengthAndCharsetRule() {
        val home = openChildMain()
        home.findViewById<View>(R.id.tvEditNick).performClick()
        val edit = open(ChildEditNickActivity::class.java, ShadowARouterClassUtils.awaitStarted(ChildEditNickActivity::class.java), "Lily")
        val nick = edit.findViewById<EditText>(R.id.etChildNick)
        val save = edit.findViewById<View>(R.id.end_text_action)

        // One ASCII letter weighs half a character: too short, a dialog instead of a request.
        nick.setText("a")
        save.performClick()
        // The activity stays open because no request was made.
        assertTrue(!edit.isFinishing)
        // "Mia" has three ASCII letters, enough to pass where one letter was not.
        nick.setText("Mia")
        save.performClick()
        // The request runs off the main thread; the observer sets the result and finishes on it.
        runUntil { edit.isFinishing && shadowOf(edit).resultCode == Activity.RESULT_OK }

        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val sent = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("http://127.0.0.1:${server!!.port()}/child").build()).execute().use { it.body()!!.string() }
        // The body must hold the new nick and the child's id "k1"; the whole body is the failure
        // message.
        assertTrue(sent, sent.contains("\"nick\":\"Mia\"") && sent.contains("\"id\":\"k1\""))
    }

    @Test
    fun refusedAnswersShowTheChildHomesErrorWithItsRetry() {
        // An empty temporary folder holds no canned answer, so every request fails.
        serveFrom(Files.createTempDirectory("child"))
        val error = app.getString(R.string.load_failed_click_retry)

        // Each screen is opened directly from an intent, not through the categories route, and
        // waits for the load-failed text.
        val home = open(ChildMainActivity::class.java, Intent(app, ChildMainActivity::class.java), error)

        assertTrue(texts(home.window.decorView).toString(), error in texts(home.window.decorView))
        val player = open(ChildVideoLessonActivity::class.java,
            Intent(app, ChildVideoLessonActivity::class.java).putExtra(ChildVideoLessonActivity.CHILD_LESSON_THEME, "t1"), error)
        assertTrue(texts(player.window.decorView).toString(), error in texts(player.window.decorView))
        val all = open(ChildAllVideoLessonActivity::class.java, Intent(app, ChildAllVideoLessonActivity::class.java), error)
        assertTrue(texts(all.window.decorView).toString(), error in texts(all.window.decorView))
    }

    @Test
    fun refusedSongListsEndOnTheirErrorAndNotInTheAppsErrorHandler() {
        serveFrom(Files.createTempDirectory("child"))
        val error = app.getString(R.string.load_failed_click_retry)
        val unhandled = mutableListOf<Throwable>()
        // RxJava passes errors that no subscriber can take to this global handler. Collecting them
        // here lets the test require an empty list instead of letting the default handler throw.
        RxJavaPlugins.setErrorHandler { unhandled += it }
        try {
            open(ChildVideoLessonActivity::class.java,
                Intent(app, ChildVideoLessonActivity::class.java).putExtra(ChildVideoLessonActivity.CHILD_LESSON_THEME, "t1"), error)
            open(ChildAllVideoLessonActivity::class.java, Intent(app, ChildAllVideoLessonActivity::class.java), error)
            assertEquals(listOf<Throwable>(), unhandled)
        } finally {
            // Reset in finally, so later tests get RxJava's default handler back even when an
            // assertion fails.
            RxJavaPlugins.setErrorHandler(null)
        }
    }
}

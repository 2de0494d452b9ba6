/*
 * Runs the UMS event path end to end under Robolectric. UmsAgent is initialised against a host
 * nothing listens on. Two test activities and a dialog fragment set their UMS context and report
 * page views, one activity reports an action, and a sleep event is tracked. After the agent's
 * handler looper is idled, the single archive under filesDir/ums is read back, and its batch_data
 * payloads are checked for order, page names, source pages, parameters and sequence numbers.
 */
package com.liulishuo.common

import android.app.Application
import android.os.Bundle
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import org.json.JSONArray
import org.json.JSONObject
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UmsTrackingTest {

    @Before
    fun quiet() = quietLogs()

    /**
     * Each screen sets the app theme before super.onCreate, names its category and page with a
     * lesson_id of L1, and calls onRoute on each resume; these give the first two page_view
     * events.
     */
    abstract class Screen(private val category: String, private val page: String) : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            initUmsContext(category, page, "lesson_id" to "L1")
        }

        override fun onResume() {
            super.onResume()
            onRoute("", "")
        }
    }

    class HomeScreen : Screen("home", "main")
    class LessonScreen : Screen("learn", "lesson")

    /**
     * The dialog sets its own UMS context in onCreate; showing it gives the third page_view,
     * quit_dialog.
     */
    class QuitDialog : BaseDialogFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            initUmsContext("learn", "quit_dialog")
        }
    }

    @Test
    fun screensReportTheirPageViewsAndActionsIntoTheArchiveForUpload() {
        val app = RuntimeEnvironment.getApplication()
        // Nothing listens on port 1: the upload fails and the archive stays.
        UmsAgent.getInstance().init(app, "http://127.0.0.1:1/ums", "darwin", "pwd", "u1", "test", "dev1", "")

        Robolectric.buildActivity(HomeScreen::class.java).setup()
        val lesson = Robolectric.buildActivity(LessonScreen::class.java).setup().get()
        // In the click event, lesson_id L2 replaces the screen's L1, and the null part comes out
        // as an empty string.
        lesson.doUmsAction("click_start", "lesson_id" to "L2", "part" to null)
        QuitDialog().showNow(lesson.supportFragmentManager, "quit")
        UmsTracker.trackSleepEvent()
        // Events are written on the agent's handler looper, so it is idled before the archive is
        // read.
        shadowOf(UmsAgent.getInstance().handler.looper).idle()

        val archives = File(app.filesDir, "ums").listFiles()!!
        // All events of this run land in one archive file.
        assertEquals(1, archives.size)
        val archive = JSONObject(archives[0].readText())
        assertEquals("u1", archive.getString("user_id"))
        assertEquals("darwin", archive.getString("app_name"))
        val events = archive.getJSONArray("batch_data").payloads()

        // The first event is client_init, produced by init before any screen reports.
        val init = events.first()
        assertEquals("client_init", init.getString("action"))
        val views = events.filter { it.optString("action") == "page_view" }
        assertEquals(listOf("main", "lesson", "quit_dialog"), views.map { it.getString("page_name") })
        // The second view names the first as the page the user came from.
        assertEquals("main", views[1].getString("src_page_name"))
        assertEquals("home", views[1].getString("src_page_category"))
        assertEquals("L1", views[1].getString("lesson_id"))

        // single requires exactly one click_start event.
        val click = events.single { it.optString("action") == "click_start" }
        assertEquals("learn", click.getString("category"))
        assertEquals("lesson", click.getString("page_name"))
        assertEquals("L2", click.getString("lesson_id"))
        assertEquals("", click.getString("part"))

        // The last event is the sleep event; its source page is the dialog, the last page viewed.
        val sleep = events.last()
        assertEquals("client_sleep", sleep.getString("action"))
        assertEquals("quit_dialog", sleep.getString("src_page_name"))
        // Events of one session are numbered in order.
        val numbers = events.map { it.getLong("sn") }
        // Sorted and distinct together mean the sn values strictly increase in event order.
        assertEquals(numbers.sorted(), numbers)
        assertTrue(numbers.toSet().size == numbers.size)
    }

    private fun JSONArray.payloads(): List<JSONObject> =
        (0 until length()).map { getJSONObject(it).getJSONObject("payload") }
}

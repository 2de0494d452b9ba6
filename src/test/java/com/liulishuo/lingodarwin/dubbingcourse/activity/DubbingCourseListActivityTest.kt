/*
 * Drives the dubbing course list and the user's works screens under Robolectric against a
 * StandInServer that reads its answers from a temporary directory. Each test writes its answers
 * with serve, opens the screen with open, then polls with settle until the RecyclerView or the
 * loading layout reaches the state it asserts. setUp must run first: it points both DWApi base
 * URLs at the server and installs the event bus, and tearDown stops the server and clears the
 * URLs.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.dubbingcourse.utils.EventBusProvider
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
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
import org.robolectric.shadows.ShadowDialog

/**
 * The course list (`GET dubbing_courses` with its categories) and the user's works
 * (`GET user_dubbing_course`, `DELETE user_dubbing_course/{id}`) against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class, ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"])
class DubbingCourseListActivityTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        ARouter.init(app)
        data = Files.createTempDirectory("live-dubbing-list")
        server = StandInServer(data, 0).apply { start() }
        // Both base URLs point at the local server on the port it reports, so requests from either
        // API reach it.
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)
            .forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        // What the dubbing plugin's setup does at start.
        EventBusProvider.setImpl(AsyncTaskRunner())
    }

    @After
    fun tearDown() {
        server.stop()
        listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY).forEach { System.clearProperty(it) }
    }

    /**
     * Writes one answer as METHOD/endpoint.json under the data directory, e.g.
     * GET/dubbing_courses.json for GET dubbing_courses, creating the parent folders first because
     * Files.write does not.
     */
    private fun serve(path: String, body: String) {
        val file = data.resolve(path)
        Files.createDirectories(file.parent)
        Files.write(file, body.toByteArray())
    }

    /**
     * Polls for up to 30 seconds, about 600 rounds of 50 ms, idling the main looper each round so
     * posted results reach the views; it returns silently on timeout, which leaves the following
     * assertion to fail.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * AppTheme is set on the instance before setup() runs onCreate, so the layout inflates under
     * the app's theme.
     */
    private fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type))
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()

    private fun course(id: String, title: String) =
        """{"lessonId": "$id", "titleZh": "$title", "level": 2, "coverUrl": "", "durationSec": 125, "studyCount": 12}"""

    /**
     * work("W1", ...) gives lessonId LW1 and userLessonId W1; the DELETE answer in
     * listsMyWorksAndDeletesOne is keyed by the userLessonId.
     */
    private fun work(id: String, title: String) =
        """{"lessonId": "L$id", "userLessonId": "$id", "titleZh": "$title", "status": 2, "playCount": 20, "likesCount": 3, "createdAt": 0}"""

    /** The list shows the served courses; a course opens its detail page. */
    @Test
    fun listsCoursesAndOpensOne() {
        serve("GET/dubbing_courses.json", """{"hasMore": false, "items": [${course("L1", "Frozen")}, ${course("L2", "Up")}]}""")
        serve("GET/dubbing_courses/categories.json", """{"list": [{"id": "c1", "name": "Movies", "selected": false}]}""")
        val list = open(DubbingCourseListActivity::class.java)
        val courses = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for at least two attached children makes both getChildAt calls below non-null.
        settle { courses.visibility == View.VISIBLE && courses.childCount >= 2 }
        assertEquals(listOf("Frozen", "Up"), (0..1).map {
            courses.getChildAt(it).findViewById<TextView>(R.id.tv_lesson_title).text.toString()
        })
        courses.getChildAt(1).performClick()
        // The click routes through ARouter; awaitStarted returns the started intent, which carries
        // L2 from the second course.
        assertEquals("L2", ShadowARouterClassUtils.awaitStarted().getStringExtra("lessonId"))
    }

    /** A refused list shows the screen's error state and no courses. */
    @Test
    fun aRefusedListShowsTheErrorState() {
        // No answer is written in this test, so the list load fails.
        val list = open(DubbingCourseListActivity::class.java)
        val failed = list.getString(R.string.load_failed_click_retry)
        settle { failed in texts(list.findViewById(R.id.loadingLayout)) }
        assertTrue(failed in texts(list.findViewById(R.id.loadingLayout)))
        assertEquals(View.GONE, list.findViewById<View>(R.id.recyclerView).visibility)
    }

    /** My works lists the served works; a long press and confirming deletes the work on the server and the row. */
    @Test
    fun listsMyWorksAndDeletesOne() {
        serve("GET/user_dubbing_course.json", """{"hasMore": false, "items": [${work("W1", "Frozen")}, ${work("W2", "Up")}]}""")
        serve("DELETE/user_dubbing_course/W1.json", "{}")
        val works = open(MyLessonWorksActivity::class.java)
        val rows = works.findViewById<RecyclerView>(R.id.recyclerView)
        settle { rows.visibility == View.VISIBLE && rows.childCount >= 2 }
        assertEquals("Up", rows.getChildAt(1).findViewById<TextView>(R.id.tv_lesson_title).text.toString())

        // Long-pressing row 0 (W1) shows a confirmation dialog, and its positive button sends the
        // delete.
        rows.getChildAt(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val adapter = rows.adapter as BaseQuickAdapter<*, *>
        // The adapter's data shrinks from 2 to 1 once the delete succeeds and the row is removed.
        settle { adapter.data.size == 1 }
        assertEquals(1, adapter.data.size)
    }

    /**
     * Collects the non-blank texts of TextViews depth first; a view that is not VISIBLE hides its
     * whole subtree, so hidden loading text never matches.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

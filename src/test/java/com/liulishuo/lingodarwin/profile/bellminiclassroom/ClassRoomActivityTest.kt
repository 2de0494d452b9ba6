/*
 * Tests the class room screen opened through ClassRoomActivity.start, against a server that setUp
 * starts on a fresh, empty temp directory. The server can only answer with files copied into that
 * directory, so copyClasses decides whether the classes request succeeds. The first test copies
 * the file before opening. The second opens without it, waits for the retry text, then copies the
 * file and clicks retry. Lists are found by walking the view pager for its first RecyclerView, and
 * they are read after forcing a tall layout. waitFor runs the main looper and fails with a message
 * on timeout.
 */
package com.liulishuo.lingodarwin.profile.bellminiclassroom

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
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
 * The class room as the profile tab opens it (ClassRoomActivity.start), against the stand-in
 * server answering from the start data: each tab lists the classes with their state; a refused
 * answer offers a retry that loads again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ClassRoomActivityTest {
    /**
     * A temporary directory per test that the server reads its answers from; it starts empty.
     */
    private lateinit var data: Path
    private lateinit var server: StandInServer
    /**
     * A getter, so every use reads the current Robolectric application and not one captured at
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // With a new directory for each test, the classes file exists only after that test calls
        // copyClasses.
        data = Files.createTempDirectory("classroom")
        server = StandInServer(data, 0).apply { start() }
        // The server was started on port 0, so the URL is built from the port it actually took.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun copyClasses() {
        // The file is placed at the same relative path it has under start-data.
        val file = data.resolve("GET/ncc/classroom/live_class.json")
        Files.createDirectories(file.parent)
        // Files.copy throws if the target already exists, so copyClasses can run at most once per
        // test.
        Files.copy(Paths.get("src/test/resources/start-data/GET/ncc/classroom/live_class.json"), file)
    }

    private fun open(): Activity {
        // A plain set-up Activity serves as the caller for start. The intent it starts is read
        // back from its shadow and used to build the screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ClassRoomActivity.start(host, false)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(ClassRoomActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Five-second limit. Each round runs the tasks already queued on the main looper without
        // moving its clock, then sleeps 20 ms so answers from other threads can arrive.
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checks the condition once more after the loop, so a timeout fails with the given message
        // naming what never happened.
        assertTrue(what, condition())
    }

    /**
     * Measures at an exact 1080 by 4000 and lays out so that rows become attached children. Only
     * attached children are read, so rows beyond 4000 px would be missed. Rows without a view of
     * that id are dropped by mapNotNull.
     */
    private fun RecyclerView.rowTexts(id: Int): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /**
     * Depth-first search in child order. It returns this view if it is a RecyclerView, otherwise
     * the first one found among its descendants, or null when there is none.
     */
    private fun View.firstList(): RecyclerView? = when (this) {
        is RecyclerView -> this
        is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).firstList() }.firstOrNull()
        else -> null
    }

    private fun View.findText(text: String): View? = when {
        // Only a shown TextView whose text matches exactly counts, so a retry label inside a
        // hidden layout is not found.
        this is TextView && isShown && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun listsTheClassesWithTheirState() {
        copyClasses()
        val activity = open()
        // The first RecyclerView under the pager in child order is the list that the waits and
        // reads use.
        val list = activity.findViewById<View>(R.id.viewPager).firstList()!!
        // At least 2, because the copied file's two classes are asserted below.
        waitFor("classes shown") { (list.adapter?.itemCount ?: 0) >= 2 }

        assertEquals(listOf("Speaking: Ordering coffee", "Business: Job interview basics"),
            list.rowTexts(R.id.live_class_title))
        // a playing class shows its state; an ended one not opened yet is new
        assertEquals(listOf("Playing back", "New"), list.rowTexts(R.id.live_class_status))
    }

    @Test
    fun aRefusedAnswerOffersARetryThatLoadsAgain() {
        // Without the file the stand-in refuses the request (404).
        val activity = open()
        // The expected text comes from resources, so the match follows whatever string the build
        // resolves.
        val retry = app.getString(R.string.load_failed_click_retry)
        waitFor("retry offered") { activity.window.decorView.findText(retry) != null }

        // The file is copied only after the failure is seen, so the retry's request finds it and
        // loads.
        copyClasses()
        activity.findViewById<View>(R.id.retry_btn).performClick()
        val list = activity.findViewById<View>(R.id.viewPager).firstList()!!
        waitFor("classes after retry") { (list.adapter?.itemCount ?: 0) >= 2 }
    }
}

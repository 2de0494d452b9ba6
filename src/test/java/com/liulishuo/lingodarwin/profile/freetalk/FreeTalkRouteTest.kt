package com.liulishuo.lingodarwin.profile.freetalk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.isInsideWindow
import com.liulishuo.common.quietLogs
import com.liulishuo.common.touchWhereShown
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.aiforgnteacher.ForeignTeacherActivity
import com.liulishuo.lingodarwin.web.alix.AlixEntranceActivity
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
 * The free talk and foreign teacher screens as their `profile` routes open them, against the
 * stand-in server answering from the start data: the current level's talks grouped under their
 * milestones, the lessons with their finished state; no study progress (404) shows the screen's
 * tip, and a refused answer offers a retry that loads again; a lesson card opens its page on alix's route.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class])
class FreeTalkRouteTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        ARouter.init(app)
        data = Files.createTempDirectory("freetalk")
        for (name in listOf("current_milestone", "freetalk", "alix")) {
            copy(name)
        }
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun copy(name: String) {
        val file = data.resolve("GET/ncc/$name.json")
        Files.createDirectories(file.parent)
        Files.copy(Paths.get("src/test/resources/start-data/GET/ncc/$name.json"), file)
    }

    /** Opens [path] through ARouter, as a page link or a button does, and starts what it asks for. */
    private fun open(path: String): Activity {
        ARouter.getInstance().build(path).navigation(app)
        val intent: Intent = ShadowARouterClassUtils.awaitStarted()
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    private fun RecyclerView.rowTexts(id: Int): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    @Test
    fun freeTalkListsTheCurrentLevelsTalksUnderTheirMilestones() {
        val activity = open("/profile/freetalk")
        assertTrue(activity is FreeTalkActivity)
        // the pager makes its page on a later frame: the list is looked up until it is there
        val pager = activity.findViewById<View>(R.id.actFreeTalkPager)
        waitFor("talks shown") { (pager.findViewById<RecyclerView>(R.id.freeTalkList)?.adapter?.itemCount ?: 0) > 0 }
        val list = pager.findViewById<RecyclerView>(R.id.freeTalkList)

        val rows = (list.adapter as FreeTalkAdapter).data
        // milestone, talk, milestone, talk, talk, and the closing footer
        assertEquals(listOf(1, 0, 1, 0, 0, 4), rows.map { it.type })
        assertEquals(listOf("Ordering at a cafe", "Introducing yourself", "Talking about the weather"),
            list.rowTexts(R.id.virtual_teacher_card_text))
        assertEquals(listOf("Milestone Eating out", "Milestone Meeting people"), list.rowTexts(R.id.free_talk_milestone))
        assertEquals(listOf("Highest score 86", "New", "New"), list.rowTexts(R.id.virtual_teacher_card_subtitle))
        assertEquals("Level 3", activity.findViewById<TextView>(R.id.freeTalkLevelMoreLabel).text.toString())
    }

    @Test
    fun foreignTeacherListsTheLessonsWithTheirState() {
        val activity = open("/profile/foreignteacher")
        assertTrue(activity is ForeignTeacherActivity)
        val pager = activity.findViewById<View>(R.id.actForeignTeacherPager)
        waitFor("lessons shown") { (pager.findViewById<RecyclerView>(R.id.foreignTeacherList)?.adapter?.itemCount ?: 0) > 0 }
        val list = pager.findViewById<RecyclerView>(R.id.foreignTeacherList)
        // a card opens its page on alix's route (the shown level's page); the route has no context, so
        // ARouter starts it from the application of its first init (an earlier test's): this test's
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        val cards = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Booking a hotel room", View.FIND_VIEWS_WITH_TEXT) }
        touchWhereShown(cards.first { isInsideWindow(it) })
        assertEquals("http://127.0.0.1:8080/alix/41",
            ShadowARouterClassUtils.awaitStarted(AlixEntranceActivity::class.java).getStringExtra("url"))

        assertEquals(listOf("Booking a hotel room", "Asking for directions"), list.rowTexts(R.id.virtual_teacher_card_text))
        assertEquals(listOf("Finished", "New"), list.rowTexts(R.id.virtual_teacher_card_subtitle))
    }

    @Test
    fun noStudyProgressShowsTheTipAndARefusedAnswerRetries() {
        // Without the file the stand-in answers 404: the user has no study progress yet.
        Files.delete(data.resolve("GET/ncc/current_milestone.json"))
        val empty = open("/profile/freetalk")
        val tip = app.getString(R.string.free_talk_no_study_progress_tip)
        waitFor("no-progress tip") { empty.window.decorView.hasText(tip) }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.actFreeTalkPager).visibility)

        // A refused answer (the server is gone) offers a retry, which loads once the server answers.
        val port = server.port()
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val failed = open("/profile/foreignteacher")
        val retry = app.getString(com.liulishuo.lingodarwin.ui.R.string.ui_loading_error_retry)
        waitFor("retry offered") { failed.window.decorView.hasText(retry) }
        copy("current_milestone")
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:$port/")
        failed.window.decorView.findText(retry)!!.performClick()
        waitFor("pager after retry") { failed.findViewById<View>(R.id.actForeignTeacherPager).visibility == View.VISIBLE }
    }

    private fun View.findText(text: String): View? = when {
        this is TextView && isShown && this.text.toString() == text -> this
        this is android.view.ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
        else -> null
    }

    private fun View.hasText(text: String) = findText(text) != null
}

package com.liulishuo.lingodarwin.session.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.Gson
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.session.SessionTypeMapper
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.assignment.result.AssignmentResultActivity
import com.liulishuo.lingodarwin.session.cache.SessionCache
import com.liulishuo.lingodarwin.session.contract.AccuracyConfig
import com.liulishuo.lingodarwin.session.model.SessionDataFactory
import com.liulishuo.lingodarwin.session.model.SessionReportModel
import com.liulishuo.standin.StandInServer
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
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.Executors

/**
 * The study session as the app opens it (SessionActivity's launcher): the session list and the
 * session's content come from the stand-in server, its two choice questions are played, and the
 * session's result follows (the learner's progress is kept while it is played and dropped at its
 * end), its page showing the uploaded result and the session's report, and going on to the report, which shows the
 * result and the report's lists (a row's "more" lists the whole list); a refused session list
 * shows the screen's error state with its retry;
 * a finished session goes on to the result screen of its explanation type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionActivityTest {
    private var server: StandInServer? = null
    private val registrations = ServiceLocatorSnapshot()

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
    }

    @After
    fun tearDown() {
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun serve(data: Path) {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun shownText(view: View, text: String): View? = if (view is TextView && view.isShown && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shownText(g.getChildAt(it), text) } }

    /** Taps the option of the question on screen that shows [text] (taps before the question takes answers do nothing). */
    private fun tapOption(session: SessionActivity, text: String) {
        val options = session.findViewById<ViewGroup>(R.id.mctOptionContainer) ?: return
        (0 until options.childCount).map { options.getChildAt(it) }.firstOrNull { text in texts(it) }?.performClick()
    }

    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Whether the session's progress is kept (read off the main thread, which Room refuses). */
    private fun progressKept(): Boolean = Executors.newSingleThreadExecutor().submit<Boolean> {
        SessionCache.getSessionUserCache("session-1", SessionTypeMapper.mapSessionType(256, 1)) != null
    }.get()

    private fun openSession(): SessionActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SessionActivity.startSession(host, false)
        return Robolectric.buildActivity(SessionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun aSessionIsPlayedToItsResult() {
        serve(Paths.get("src/test/resources/start-data"))
        val session = openSession()
        val root = session.window.decorView
        // the first session of the list, with its start button
        runUntil { "Everyday things" in texts(root) && session.findViewById<View>(R.id.startStudyButton).isShown }
        assertTrue(texts(root).toString(), "Everyday things" in texts(root))
        // leaving the list before the study starts suspends nothing: there is no performance yet
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(session); callActivityOnResume(session) }
        session.findViewById<View>(R.id.startStudyButton).performClick()

        // its two questions, each answered with its right option
        runUntil { shownText(root, "apple") != null }
        assertTrue(texts(root).toString(), "Which one is a fruit?" in texts(root))
        runUntil { progressKept() }
        assertTrue(progressKept())
        runUntil { tapOption(session, "apple"); shownText(root, "water") != null }
        assertTrue(texts(root).toString(), "Which one can you drink?" in texts(root))
        runUntil { tapOption(session, "water"); shadowOf(session).peekNextStartedActivity() != null }
        val resultIntent = shadowOf(session).nextStartedActivity
        assertEquals(SessionResultActivity::class.java.name, resultIntent.component!!.className)
        assertTrue(session.isFinishing)
        runUntil { !progressKept() }
        assertTrue(!progressKept())

        // the result page uploads the session's events and shows its result and report
        val result = Robolectric.buildActivity(SessionResultActivity::class.java, resultIntent).setup().get()
        val tip = "Review the words you missed before the next session."
        runUntil { tip in texts(result.window.decorView) && result.findViewById<View>(R.id.session_result_click_hint).isShown }
        val shown = texts(result.window.decorView)
        assertTrue(shown.toString(), tip in shown)
        assertTrue(shown.toString(), "You listened 4 times and recorded 2 times." in shown)
        assertTrue(shown.toString(), result.getString(R.string.ncc_session_result_correct_rate, 50) in shown)
        assertEquals(1f, result.findViewById<View>(R.id.session_result_correct_rate_text).alpha)
        assertTrue(!result.findViewById<View>(R.id.retry_btn).isShown)
        // its continue opens the report, the page's summary going along as a shared element
        result.findViewById<View>(R.id.session_result_screen_click_continue).performClick()
        val reportIntent = shadowOf(result).nextStartedActivity
        assertEquals(SessionReportActivity::class.java.name, reportIntent.component!!.className)

        // the report shows the result's correct rate and coins and the report's lists; the result page leaves
        val report = Robolectric.buildActivity(SessionReportActivity::class.java, reportIntent).setup().get()
        val onReport = scrolledTexts(report)
        listOf(result.getString(R.string.ncc_session_result_correct_rate, 50), report.getString(R.string.session_report_coin, reportIntent.getIntExtra("total_coin", -1)),
            "Which one is ...?", "can + verb", "apple, water", "I can drink water.", "An apple a day.")
            .forEach { assertTrue("$it: $onReport", it in onReport) }
        assertTrue(result.isFinishing)
    }

    /** The texts that the report's list shows as it is scrolled through from its top. */
    private fun scrolledTexts(report: SessionReportActivity): Set<String> {
        val list = report.findViewById<RecyclerView>(R.id.recyclerView)
        val seen = linkedSetOf<String>()
        runUntil { list.childCount > 1 }
        repeat(12) {
            seen += texts(report.window.decorView)
            list.scrollBy(0, 300)
            shadowOf(Looper.getMainLooper()).idle()
        }
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        return seen
    }

    @Test
    fun aReportRowsMoreListsItsWholeList() {
        serve(Paths.get("src/test/resources/start-data"))
        val model = Gson().fromJson(File("src/test/resources/start-data/GET/ncc/session_reports/session-key-1.json").readText(),
            SessionReportModel::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SessionReportActivity.launch(host, "session-1", NCCSessionResultContent(), model,
            AccuracyConfig("Good", 0, R.raw.ani_good, 50, 10, null), 5, null, 257, 0L, null, 257)
        val report = Robolectric.buildActivity(SessionReportActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue("I can swim." !in scrolledTexts(report))
        // the knowledge points' "more" lists each point with its examples
        shownText(report.window.decorView, report.getString(R.string.session_report_more))!!.performClick()
        val expanded = scrolledTexts(report)
        assertTrue(expanded.toString(), "Which one can you drink?\nI can swim." in expanded)
        assertTrue(expanded.toString(), "Which one is ...?" in expanded)
    }

    @Test
    fun aRefusedSessionListShowsTheErrorStateWithItsRetry() {
        // a data folder without the session list: the server answers 404
        val data = Files.createTempDirectory("session-refused")
        File(data.toFile(), "GET").mkdirs()
        serve(data)
        val session = openSession()
        runUntil { session.findViewById<View>(R.id.retry_btn)?.isShown == true }
        assertTrue(session.findViewById<View>(R.id.retry_btn).isShown)
        assertEquals(session.getString(R.string.load_failed_click_retry), session.findViewById<TextView>(R.id.tips_tv).text.toString())
        assertTrue(shadowOf(session).peekNextStartedActivity() == null)
        data.toFile().deleteRecursively()
    }

    @Test
    fun aFinishedSessionGoesToTheResultOfItsExplanationType() {
        serve(Paths.get("src/test/resources/start-data"))
        val pb = File("src/test/resources/start-data/GET/ncc/sessions/session-key-1.json").readText()
            .substringAfter("\"pbString\": \"").substringBefore("\"")
        val expected = mapOf(
            8 to VocabularyFlashCardResultActivity::class.java,
            13 to MilestoneResultActivity::class.java,
            15 to AssignmentResultActivity::class.java,
            2 to SessionResultActivity::class.java)
        for ((explanationType, screen) in expected) {
            val session = openSession()
            val data = SessionDataFactory.createSessionData(
                NCCSessionContent(key = "session-key-1", sessionId = "session-1", explanationType = explanationType, pbString = pb), null, null)
            SessionFlowController(session, data, CoinCounter(0)).onSessionCompleted()
            assertEquals("explanation type $explanationType", screen.name, shadowOf(session).nextStartedActivity.component!!.className)
            assertTrue(session.isFinishing)
        }
    }
}

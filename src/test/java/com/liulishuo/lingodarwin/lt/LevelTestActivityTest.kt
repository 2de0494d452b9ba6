/*
 * Drives the level test screens end to end under Robolectric against a StandInServer whose port is
 * written into DWApi's base-URL property. The entrance is opened through the CertificateNavigator
 * registered as LTPlugin, its button starts LevelTestActivity, and the questions and the result
 * post then go to that server. setUp registers the navigator and the app before each test.
 * tearDown clears the level's cached answers, puts back the registrations, event bus and app
 * captured when the instance was made, and stops the server. Helpers collect the texts on screen,
 * tap answer options and pump the main looper until a condition holds.
 */
package com.liulishuo.lingodarwin.lt

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.lt.activity.LevelTestActivity
import com.liulishuo.lingodarwin.lt.activity.LevelTestEnterActivity
import com.liulishuo.lingodarwin.lt.activity.LevelTestSuccessActivity
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.lt.cache.LevelRecord
import com.liulishuo.lingodarwin.lt.event.LtEventBus
import com.liulishuo.lingodarwin.lt.model.TestActivity
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * The level test from its entrance as LTPlugin opens it (CertificateNavigator.launchLevelTest):
 * the entrance's button starts the test, part 1's and then part 2's questions come from the
 * stand-in server and are answered, and the posted result opens the result screen; a refused
 * result (the test resumed at part 2 from part 1's kept answers) shows the network-error dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LevelTestActivityTest {
    /**
     * These fields capture global state at construction, before setUp changes it, so tearDown can
     * put back exactly what was there.
     */
    private val registrations = ServiceLocatorSnapshot()
    private val previousApp = AppContext.getApp()
    private val previousBus = LtEventBus.getBus()
    /**
     * Set by serve; tearDown tolerates null when a test ends before serving.
     */
    private var server: StandInServer? = null
    /**
     * The level under test: the server's question file is named by it, and LevelRecord keeps
     * cached answers per level.
     */
    private val level = 3

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        // The theme is set on the application, so activities built later inflate with AppTheme's
        // attributes.
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // The interface is mapped to its plugin class first, and then registered for the app so
        // ServiceLocator.get can return it.
        ServiceLocator.registerClasses(mapOf(CertificateNavigator::class.java to LTPlugin::class.java))
        ServiceLocator.register(app, CertificateNavigator::class.java)
    }

    @After
    fun tearDown() {
        // Clears the level's cached answers so the part 1 answers seeded by the refused-result
        // test, or answers left from any test, don't leak into the next test.
        LevelRecord(level).clear()
        registrations.restore()
        LtEventBus.setBus(previousBus)
        AppContext.setApp(previousApp)
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun serve(data: Path) {
        // Port 0 lets the server pick a free port, which the base-URL property then carries.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
    }

    /**
     * Collects depth first the text of every TextView that isShown (visible, with visible
     * ancestors), appending to one out list passed down the recursion.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /** Taps the option that shows [text] of the question on screen (taps before it takes answers do nothing). */
    private fun tapOption(test: LevelTestActivity, text: String) {
        // Returns quietly while the options layout isn't inflated; runUntil callers simply retry
        // on the next round. Clicks the first option whose shown texts include text.
        val options = test.findViewById<ViewGroup>(R.id.text_options_layout) ?: return
        (0 until options.childCount).map { options.getChildAt(it) }.firstOrNull { text in texts(it) }?.performClick()
    }

    /**
     * Up to 30 seconds. Each round advances the paused main looper by 50 ms of virtual time,
     * running posted and delayed tasks, then sleeps 10 ms so network threads can progress. A
     * timeout returns without failing, so callers assert afterwards.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The entrance as LTPlugin opens it; its bottom button starts the test screen. */
    private fun startFromEntrance(button: String): LevelTestActivity {
        val app = RuntimeEnvironment.getApplication()
        // A bare BaseActivity serves as the host the navigator launches from.
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ServiceLocator.get(CertificateNavigator::class.java).launchLevelTest(host, level, 1)
        // The entrance's intent is taken from the application's shadow, not from the host's.
        val entrance = Robolectric.buildActivity(LevelTestEnterActivity::class.java, shadowOf(app).nextStartedActivity)
                .setup().get()
        val bottom = entrance.findViewById<TextView>(R.id.bottom_tv)
        // The button text shows which path the entrance took: start_level_test for a fresh test,
        // or start_level_test_continue when part 1's answers are cached.
        assertEquals(button, bottom.text.toString())
        bottom.performClick()
        // Starting the test finishes the entrance.
        assertTrue(entrance.isFinishing)
        return Robolectric.buildActivity(LevelTestActivity::class.java, shadowOf(entrance).nextStartedActivity).setup().get()
    }

    /** Answers the two questions of a part (as the stand-in serves them) with their right options. */
    private fun answerThePart(test: LevelTestActivity, after: () -> Boolean) {
        val root = test.window.decorView
        // Waits for the first question to arrive from the server; the assert uses the shown texts
        // as its message, so a timeout reports what was on screen.
        runUntil { "Which one is a fruit?" in texts(root) }
        assertTrue(texts(root).toString(), "Which one is a fruit?" in texts(root))
        // The tap sits inside the loop, so it is retried until the option exists and is taken,
        // which advances to the second question.
        runUntil { tapOption(test, "apple"); "Which one can you drink?" in texts(root) }
        assertTrue(texts(root).toString(), "Which one can you drink?" in texts(root))
        // after decides when the part is over: the between-parts dialog, a started result screen,
        // or the error dialog.
        runUntil { tapOption(test, "water"); after() }
    }

    @Test
    fun bothPartsAnsweredOpenTheResult() {
        // The checked-in start-data files answer both parts' question requests and the result
        // post.
        serve(Paths.get("src/test/resources/start-data"))
        val test = startFromEntrance(RuntimeEnvironment.getApplication().getString(R.string.start_level_test))

        // Part 1 ends with a dialog whose next_btn leads on to part 2.
        answerThePart(test) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.next_btn)?.isShown == true }
        // between the parts: go on to part 2
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.next_btn).performClick()

        // Part 2 ends once the posted result makes the activity start another screen.
        answerThePart(test) { shadowOf(test).peekNextStartedActivity() != null }
        val result = shadowOf(test).nextStartedActivity
        assertEquals(LevelTestSuccessActivity::class.java.name, result.component!!.className)
        // score_level comes from the server's answer, while level is the one passed at launch;
        // both are 3 here.
        assertEquals(3, result.getIntExtra("score_level", 0))
        assertEquals(level, result.getIntExtra("level", 0))
        assertTrue(test.isFinishing)
        // A posted result leaves no cached answers for the level.
        assertFalse(LevelRecord(level).hasCachedTests())
    }

    @Test
    fun aRefusedResultShowsTheNetworkErrorWithItsRetry() {
        // the level's test as the stand-in serves it; its result is refused (401)
        val data = Files.createTempDirectory("level-test-refused")
        // Only the question file is copied from start-data; account.json then refuses every post
        // to the level's result path because its accepted field says never.
        val test = File(data.toFile(), "GET/ncc/level_test/$level.json")
        test.parentFile.mkdirs()
        File("src/test/resources/start-data/GET/ncc/level_test/$level.json").copyTo(test)
        File(data.toFile(), "account.json").writeText(
                """{"paths": ["/ncc/level_test/$level/result"], "fields": {"accepted": "never"}}""")
        serve(data)
        // part 1's answers are kept: the entrance goes on with part 2
        LevelRecord(level).cacheTests(arrayListOf(TestActivity().apply { score = 100 }, TestActivity().apply { score = 100 }))
        val app = RuntimeEnvironment.getApplication()
        val screen = startFromEntrance(app.getString(R.string.start_level_test_continue))

        // Only part 2 is answered here; the refused post shows a dialog with title_tv instead of
        // starting the result screen.
        answerThePart(screen) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.title_tv)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.level_test_network_error_title), dialog.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(app.getString(R.string.level_test_network_error_retry), dialog.findViewById<TextView>(R.id.positive_tv).text.toString())
        // No screen is started and the test screen stays open, so the dialog's retry has a screen
        // to act on.
        assertNull(shadowOf(screen).peekNextStartedActivity())
        assertFalse(screen.isFinishing)
        data.toFile().deleteRecursively()
    }
}

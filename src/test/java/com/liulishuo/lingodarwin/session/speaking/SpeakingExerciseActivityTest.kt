/*
 * Drives SpeakingExerciseActivity under Robolectric against a StandInServer on a local port. Each
 * test points DWApi at the server through a system property, opens the screen from the intent a
 * plain host activity started, and polls the main looper until the wanted text, dialog or next
 * screen appears. Controllers of opened screens are collected in screens so that tearDown can
 * destroy them before the server stops and the service locator snapshot is restored. The helpers
 * texts, tapOption and runUntil read the view tree, click answers and wait, and each assertion
 * relies on runUntil having given the background work its time.
 */
package com.liulishuo.lingodarwin.session.speaking

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * The speaking training as SessionPlugin opens it (SpeakingExerciseActivity.launch): its session
 * comes from the stand-in server, its two questions are played, and the result screen uploads the
 * kept events and shows the server's counts; a refused session leaves the loading dialog on its
 * failure with the retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeakingExerciseActivityTest {
    /**
     * Nullable because each test serves its own data folder; the safe call in tearDown covers a
     * test that fails before serve.
     */
    private var server: StandInServer? = null
    private val screens = mutableListOf<ActivityController<out Activity>>()
    /**
     * Taken as the test instance is built, before any test registers anything, so restore in
     * tearDown returns the service locator to that state.
     */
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
        // the exercise screen lets go of its agents and downloads as it is destroyed
        screens.forEach { it.pause().stop().destroy() }
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        // the screen's kept performance (its fixed id) is not left for the tests after it
        PerformanceIdConverter.deletePerformance(5L).await()
    }

    private fun serve(data: Path) {
        // Port 0 is requested and the bound port is read back with port(), so the URL below is
        // built only after start.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // Collects the exact whole texts of shown TextViews depth first into one shared list;
        // isShown drops views hidden by themselves or by an ancestor.
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun tapOption(screen: Activity, text: String) {
        // Returns quietly while the option container is not on screen yet, which lets callers
        // repeat the tap inside runUntil.
        val options = screen.findViewById<ViewGroup>(R.id.mctOptionContainer) ?: return
        (0 until options.childCount).map { options.getChildAt(it) }.firstOrNull { text in texts(it) }?.performClick()
    }

    private fun runUntil(condition: () -> Boolean) {
        // Gives up after 30 s of real time without failing, and the assertion after each call then
        // reports the visible texts. Each round advances the paused main looper by 50 ms and
        // sleeps 10 ms so that network threads can answer.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun openSpeaking(): SpeakingExerciseActivity {
        // launch only records the started intent on the host's shadow; the screen is then built
        // from that intent, and its controller is kept for tearDown.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SpeakingExerciseActivity.launch(host)
        return Robolectric.buildActivity(SpeakingExerciseActivity::class.java, shadowOf(host).nextStartedActivity).setup()
            .also { screens += it }.get()
    }

    @Test
    fun aSpeakingSessionIsPlayedToItsResult() {
        serve(Paths.get("src/test/resources/start-data"))
        val speaking = openSpeaking()
        val root = speaking.window.decorView
        runUntil { "Which one is a fruit?" in texts(root) }
        assertTrue(texts(root).toString(), "Which one is a fruit?" in texts(root))
        // The tap is repeated on every poll until the next question shows, because the options may
        // not be clickable on the first round.
        runUntil { tapOption(speaking, "apple"); "Which one can you drink?" in texts(root) }
        assertTrue(texts(root).toString(), "Which one can you drink?" in texts(root))
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below can
        // still take it.
        runUntil { tapOption(speaking, "water"); speaking.isFinishing && shadowOf(speaking).peekNextStartedActivity() != null }
        val resultIntent = shadowOf(speaking).nextStartedActivity
        assertEquals(SpeakingExerciseResultActivity::class.java.name, resultIntent.component!!.className)
        assertTrue(speaking.isFinishing)

        val result = Robolectric.buildActivity(SpeakingExerciseResultActivity::class.java, resultIntent).setup().get()
        val title = result.findViewById<TextView>(R.id.titleTv)
        // The title is filled asynchronously from the upload's answer, so it is waited on before
        // its text is compared.
        runUntil { title.text.isNotEmpty() }
        // the counts of the server's answer to the upload
        assertEquals(result.getString(R.string.speaking_exercise_result_title, 3), title.text.toString())
        assertEquals(result.getString(R.string.speaking_exercise_subtitle1, 2),
            result.findViewById<TextView>(R.id.subtitle).text.toString())
    }

    @Test
    fun aRefusedSessionShowsTheLoadingFailureWithItsRetry() {
        // a data folder without the session: the server answers 404
        val data = Files.createTempDirectory("speaking-refused")
        // The data folder gets an empty GET directory and nothing else, so no session is there to
        // serve.
        File(data.toFile(), "GET").mkdirs()
        serve(data)
        val speaking = openSpeaking()
        // getLatestDialog is null until the loading dialog is shown, so the condition uses safe
        // calls and waits for the retry view itself.
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.retry_tv)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.findViewById<View>(R.id.retry_tv).isShown)
        assertEquals(speaking.getString(R.string.download_fail_tips),
            dialog.findViewById<TextView>(R.id.downloading_tv).text.toString())
        data.toFile().deleteRecursively()
    }
}

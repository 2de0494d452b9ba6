/*
 * Plays the collection review screen against a StandInServer, with DWApi's base URL set through a
 * system property and cleared in tearDown. open builds a plain host activity, calls
 * CollectionExerciseActivity.launch from it and builds the exercise from the intent that launch
 * started. runUntil advances the main looper's clock in 50 ms steps until a condition holds, and
 * it never asserts, so each call is followed by its own assertion. texts and tapOption read and
 * drive the screen through its shown TextViews.
 */
package com.liulishuo.lingodarwin.session.collection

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
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * The collected activities' review as the milestone report starts it (CollectionExerciseActivity's
 * launcher, all collected activities after a time): the collection's content comes from the
 * stand-in server (`GET ncc/activity_collection/session`), its two choice questions are played,
 * and the collection's result follows (`GET ncc/activity_collection`); a refused content leaves
 * the loading dialog on its retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionExerciseActivityTest {
    private var server: StandInServer? = null

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        // The theme is set on the application, so the activities built later inherit it.
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
    }

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun serve(data: Path) {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
    }

    /**
     * Collects shown TextView texts depth-first into out. It recurses into every group, but
     * isShown already fails for any view whose ancestor is hidden.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /** Taps the option that shows [text] (taps before the question takes answers do nothing). */
    private fun tapOption(screen: Activity, text: String) {
        // Before the question inflates, the option container is absent and the tap is skipped; a
        // text that no option shows is also a quiet no-op.
        val options = screen.findViewById<ViewGroup>(R.id.mctOptionContainer) ?: return
        (0 until options.childCount).map { options.getChildAt(it) }.firstOrNull { text in texts(it) }?.performClick()
    }

    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // idleFor moves Robolectric's clock forward by 50 ms, so delayed posts such as timers
            // run; idle() alone would run only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun open(): CollectionExerciseActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch only starts an intent from the host; the arguments are passed as given.
        CollectionExerciseActivity.launch(host, "", 1700000000000000L)
        return Robolectric.buildActivity(CollectionExerciseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun theCollectionIsPlayedToItsResult() {
        serve(Paths.get("src/test/resources/start-data"))
        val exercise = open()
        val root = exercise.window.decorView
        runUntil { "Which one is a fruit?" in texts(root) }
        // The check is repeated after runUntil so that a timeout fails with the texts that were on
        // screen.
        assertTrue(texts(root).toString(), "Which one is a fruit?" in texts(root))
        // The tap is inside the condition so it repeats on each pass; taps that come before the
        // question takes answers are ignored.
        runUntil { tapOption(exercise, "apple"); "Which one can you drink?" in texts(root) }
        assertTrue(texts(root).toString(), "Which one can you drink?" in texts(root))
        // Waits both for the exercise to finish and for its next activity to be queued. peek
        // leaves that intent in place for nextStartedActivity below.
        runUntil { tapOption(exercise, "water"); exercise.isFinishing && shadowOf(exercise).peekNextStartedActivity() != null }
        val resultIntent = shadowOf(exercise).nextStartedActivity
        assertEquals(CollectionResultActivity::class.java.name, resultIntent.component!!.className)
        assertTrue(exercise.isFinishing)

        // the result: how many activities are collected, with the cancel button
        val result = Robolectric.buildActivity(CollectionResultActivity::class.java, resultIntent).setup().get()
        // The expected text is the description string formatted with 2, the number of collected
        // activities.
        val description = result.getString(R.string.collection_collected_activities_description, 2)
        runUntil { description in texts(result.window.decorView) }
        assertTrue(texts(result.window.decorView).toString(), description in texts(result.window.decorView))
        assertEquals(result.getString(R.string.collection_cancel_collect), result.findViewById<TextView>(R.id.cancelCollectButton).text.toString())
    }

    @Test
    fun aRefusedCollectionLeavesTheLoadingOnItsRetry() {
        val data = Files.createTempDirectory("collection-refused")
        serve(data)
        val exercise = open()
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.retry_tv)?.isShown == true }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.retry_tv).isShown)
        // No activity is started while the content request fails.
        assertTrue(shadowOf(exercise).peekNextStartedActivity() == null)
        // The temporary directory is removed only when the assertions above pass.
        data.toFile().deleteRecursively()
    }
}

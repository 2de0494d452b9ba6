package com.liulishuo.lingodarwin.session.activity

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
 * The trial exercise screen as the app builds its intent (DarwinExpActivity.createIntent): its
 * loading dialog fetches the activity from the stand-in server and the exercise is shown; a
 * refused activity leaves the dialog on its error state with its retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DarwinExpActivityTest {
    private var server: StandInServer? = null

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        // The theme and AppContext are set before any activity is built.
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
        // The URL is built from `port()` after `start`, so it names the port the server listens
        // on.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
    }

    /**
     * Walks the tree depth first into one shared list. `isShown` also checks ancestors, so text
     * inside a hidden group is left out.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /**
     * Each round advances the paused main looper by 50 ms of its clock, then sleeps 10 ms so
     * server replies on other threads can arrive. After 30 s of wall time it returns quietly and
     * leaves the assert that follows to fail.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun open(): DarwinExpActivity {
        // `createIntent` needs a context, so a bare Activity is set up to be the host.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = DarwinExpActivity.createIntent(host, "activity-1", 1)
        return Robolectric.buildActivity(DarwinExpActivity::class.java, intent).setup().get()
    }

    @Test
    fun theFetchedActivityIsShown() {
        serve(Paths.get("src/test/resources/start-data"))
        val exp = open()
        val root = exp.window.decorView
        runUntil { "Which one is a fruit?" in texts(root) }
        assertTrue(texts(root).toString(), "Which one is a fruit?" in texts(root))
    }

    @Test
    fun aRefusedActivityShowsTheErrorWithItsRetry() {
        // An empty folder, so the server holds no data for the fetch.
        serve(Files.createTempDirectory("darwin-exp-refused"))
        open()
        // Read right after opening, so it is the loading dialog. The retry button is found with
        // `?.` because it may not exist yet.
        val dialog = ShadowDialog.getLatestDialog()
        runUntil { dialog.findViewById<View>(R.id.retry_btn)?.isShown == true }
        assertTrue(dialog.findViewById<View>(R.id.retry_btn).isShown)
    }
}

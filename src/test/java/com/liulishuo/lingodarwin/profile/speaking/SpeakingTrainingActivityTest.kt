/*
 * Opens SpeakingTrainingActivity through its start method from a set-up host, builds the started
 * intent against a StandInServer, and reads the screen once its refresh ends. The success test
 * serves the start data; the refusal test gives the server an empty folder. waitFor idles the main
 * looper in 20 ms steps for up to five seconds, then asserts its condition.
 */
package com.liulishuo.lingodarwin.profile.speaking

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.standin.StandInServer
import java.io.File
import java.nio.file.Files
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
import org.robolectric.shadows.ShadowToast

/**
 * The speaking training screen as the profile opens it (SpeakingTrainingActivity.start): it shows
 * the stand-in server's training of the current milestone, and a refused answer stops the spinner
 * with the screen's own "refresh failed" message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeakingTrainingActivityTest {
    private var server: StandInServer? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
    }

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    /**
     * The server and base URL are set before the screen is built, since it sends its request while
     * it is being set up; the refusal test waits for a toast without doing anything after open.
     */
    private fun open(data: File): SpeakingTrainingActivity {
        server = StandInServer(data.toPath(), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SpeakingTrainingActivity.start(host)
        return Robolectric.buildActivity(SpeakingTrainingActivity::class.java,
            shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun showsTheMilestonesTraining() {
        val screen = open(File("src/test/resources/start-data"))
        val level = screen.findViewById<TextView>(R.id.level)
        // The later reads need a finished refresh, so the wait requires the level filled and the
        // spinner stopped.
        waitFor { level.text.isNotEmpty() && !screen.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing }
        assertEquals("Level 3", level.text.toString())
        // The maximum is shown with a leading slash.
        assertEquals("/20", screen.findViewById<TextView>(R.id.progress_max).text.toString())
        assertEquals("5 of 20 sentences scored 90 or more", screen.findViewById<TextView>(R.id.great_count).text.toString())
        // 750 seconds count as 12 whole minutes
        assertEquals("12", screen.findViewById<TextView>(R.id.total_time).text.toString())
        assertEquals("Start training", screen.findViewById<TextView>(R.id.start).text.toString())
    }

    @Test
    fun aRefusedAnswerShowsRefreshFailed() {
        // An empty temporary folder gives the server no answer for the training request.
        val screen = open(Files.createTempDirectory("profile-speaking").toFile())
        // Waits for any toast, then checks its text, so a wrong message fails on the text rather
        // than on a timeout.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Refresh failed", ShadowToast.getTextOfLatestToast())
        // The spinner also stops after a failed load.
        assertTrue(!screen.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing)
    }
}

/*
 * Opens ProfileSpokenForceActivity through its start method from a BaseActivity host, builds the
 * started intent against a StandInServer, and waits for the figures or a toast. There is no
 * @Before: open() does the setup, including saving the AppContext app that tearDown puts back.
 * Each test must therefore call open() first, or tearDown would set a null app.
 */
package com.liulishuo.lingodarwin.profile.spoken

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The profile tab's spoken force, opened as the tab opens it (ProfileSpokenForceActivity.start):
 * the user's figures from the stand-in, rounded as the screen rounds them; a refused answer shows
 * the server's message in a toast and leaves the figures empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileSpokenForceActivityTest {
    private var server: StandInServer? = null
    private var previousApp: Application? = null

    @After
    fun tearDown() {
        AppContext.setApp(previousApp)
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(data: Path): ProfileSpokenForceActivity {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        previousApp = AppContext.getApp()
        AppContext.setApp(app)
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        ProfileSpokenForceActivity.start(host)
        // The started intent is read from the application's shadow, not the host's.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ProfileSpokenForceActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    /**
     * This wait advances the looper's clock by 20 ms each round, so delayed posts can run, for up
     * to 20 seconds. It does not assert; on a timeout the test's own assertions report the
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Reads the text of the view with this id as a String.
     */
    private fun ProfileSpokenForceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theFiguresComeFromTheServerRounded() {
        val activity = open(Paths.get("src/test/resources/start-data"))
        waitFor { activity.text(R.id.tvCheckinDayCount).isNotEmpty() }
        assertEquals("23", activity.text(R.id.tvCheckinDayCount))
        // 85.25 rounds half up to one decimal; 610 seconds round up to 11 minutes
        assertEquals("85.3", activity.text(R.id.tvQuizAvgScore))
        assertEquals("11", activity.text(R.id.tvRecordDuration))
        // Compared with the screen's own format string filled with 87, so the check does not
        // depend on the string's wording.
        assertEquals(activity.getString(R.string.profile_rank_format, 87), activity.text(R.id.tvBeatPercent))
    }

    @Test
    fun aRefusedAnswerShowsTheServersMessage() {
        // an empty data folder: the stand-in answers 404
        val activity = open(Files.createTempDirectory("spoken"))
        waitFor { ShadowToast.getLatestToast() != null }
        assertNotNull(ShadowToast.getTextOfLatestToast())
        // After the refusal, the day count stays as empty text.
        assertEquals("", activity.text(R.id.tvCheckinDayCount))
    }
}

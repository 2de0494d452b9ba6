/*
 * Opens LabActivity the way the profile tab does and checks its list against a StandInServer.
 * setUp saves the current app context and a ServiceLocator snapshot, sets the app context, and
 * registers the navigator and session controller. tearDown puts all of that back and stops the
 * server. open starts the server on the given folder, launches the screen through
 * LabActivity.start from a bare host, and builds the activity from the intent that call recorded.
 * waitFor drains the looper while the list loads.
 */
package com.liulishuo.lingodarwin.profile.lab

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.profile.profile.model.LabItemRedSpot
import com.liulishuo.lingodarwin.profile.speaking.SpeakingTrainingActivity
import com.liulishuo.lingodarwin.session.SessionPlugin
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.session.speaking.SpeakingExerciseActivity
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The profile tab's lab, opened as the tab opens it (LabActivity.start with the tab's red spots):
 * the start-data's labs are listed, the red spot on its kind only and gone after a tap; a refused
 * answer shows the loading layout's retry state. The speaking training's link opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LabActivityTest {
    private var server: StandInServer? = null
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * Kept so tearDown can hand the app context back to whatever held it before this test.
     */
    private var previousApp: Application? = null

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        previousApp = AppContext.getApp()
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(NccNavigator::class.java to ProfilePlugin::class.java,
            SessionController::class.java to SessionPlugin::class.java))
        ServiceLocator.register(app, NccNavigator::class.java)
        ServiceLocator.register(app, SessionController::class.java)
    }

    @After
    fun tearDown() {
        registrations.restore()
        AppContext.setApp(previousApp)
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(data: Path): LabActivity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // These are the two spots the tab passes in; only the first is true, and only the first
        // row is expected to show its dot.
        LabActivity.start(host, arrayListOf(LabItemRedSpot(1, true), LabItemRedSpot(4, false)))
        // The intent is read from the application's record of started activities.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(LabActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    /**
     * Unlike the inquire test's helper, this one never asserts; the callers check the outcome
     * themselves afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun theLabsAreListedWithTheTabsRedSpot() {
        val activity = open(Paths.get("src/test/resources/start-data"))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // At least two rows must be laid out before they can be read by position.
        waitFor { list.childCount >= 2 }
        val speaking = list.getChildAt(0)
        assertEquals("Speaking training", speaking.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, speaking.findViewById<View>(R.id.dot).visibility)
        val partner = list.getChildAt(1)
        assertEquals("Talk with a partner", partner.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.INVISIBLE, partner.findViewById<View>(R.id.dot).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingLayout).visibility)
        // a tap clears the spot: the row is bound anew without it
        speaking.performClick()
        // Row 0 is fetched again each round, because rebinding may put a different view at that
        // position.
        waitFor { list.getChildAt(0).findViewById<View>(R.id.dot).visibility == View.INVISIBLE }
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById<View>(R.id.dot).visibility)
        // and its link opens the speaking training, as the manifest hands it on; its start opens the exercise
        val app = RuntimeEnvironment.getApplication()
        val link = shadowOf(app).nextStartedActivity
        // The link is resolved through the package manager, which checks the manifest's mapping
        // rather than an explicit component.
        assertEquals(SpeakingTrainingActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        val training = Robolectric.buildActivity(SpeakingTrainingActivity::class.java, link).setup().get()
        training.findViewById<View>(R.id.start).performClick()
        assertEquals(SpeakingExerciseActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aRefusedAnswerShowsTheRetryState() {
        // an empty data folder: the stand-in answers 404
        val activity = open(Files.createTempDirectory("lab"))
        val retry = activity.findViewById<View>(R.id.retry_btn)
        waitFor { retry.visibility == View.VISIBLE }
        // On failure the loading layout stays visible and carries the retry button.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingLayout).visibility)
        assertEquals(View.VISIBLE, retry.visibility)
    }
}

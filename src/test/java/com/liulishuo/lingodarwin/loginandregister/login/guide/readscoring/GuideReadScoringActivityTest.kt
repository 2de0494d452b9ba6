/*
 * Drives GuideReadScoringActivity as a resumed skipped recording against GuideReadScoringServer.
 * setUp prepares the app context, the router, the save point store and the local server before
 * DmpClient is initialised. The test starts the screen through its own start method, takes the
 * routed intent and builds the activity from it. It then polls the main looper until the button
 * row shows. Last, it checks the request log, the texts, the stored save point and where skipping
 * goes.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.app.Application
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.alibaba.android.arouter.launcher.ARouter
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideType
import com.liulishuo.lingodarwin.loginandregister.login.guide.InterestCoursesActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePoint2
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePointHelper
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
import java.time.Duration

/**
 * The read-after-me screen reopened for a learner who skipped the recording (the save point
 * LoginGuideDispatcher resumes): it loads the profession and the DMP offer, goes straight to the
 * skipped answer, keeps that save point and offers the test or the skip to the interest courses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuideReadScoringActivityTest {
    /**
     * This is a getter, so each read asks Robolectric for the current test's application instead
     * of holding one across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: GuideReadScoringServer

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        ARouter.init(app)
        SavePoint2.assign(SavePoint2(app))
        // The server starts before DmpClient.init, so its base URL properties are already set.
        // With dmpOffer false, the remote resource answer has an empty box.
        server = GuideReadScoringServer("上班族", dmpOffer = false).apply { start() }
        DmpClient.init()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for at most 10 seconds. Each round advances the paused main looper's clock by 200 ms
     * and runs what is due, then sleeps 20 ms so the server thread can answer. On timeout it
     * returns quietly, and the assertion after it fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun aSkippedRecordingResumesAtTheSkipAnswerAndSkipsOnToTheCourses() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        GuideReadScoringActivity.start(host, GuidePayload(GuideType.RECORD_SKIP))
        // The start goes through ARouter, so the intent comes from ShadowARouterClassUtils and not
        // from the host's shadow.
        val intent = ShadowARouterClassUtils.awaitStarted(GuideReadScoringActivity::class.java)
        // The theme is set on the created activity before setup runs onCreate, so the layout
        // inflates with the app theme.
        val activity = Robolectric.buildActivity(GuideReadScoringActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()

        // Waits until the button row is visible; the next line fails the test if the wait ran out.
        idleUntil { activity.findViewById<View>(R.id.layoutButton).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutButton).visibility)
        assertTrue(server.requests.any { it.startsWith("GET /users/pi") })
        assertEquals(activity.getString(R.string.login_guide_read_after),
            activity.findViewById<TextView>(R.id.tvQuestion).text.toString())
        assertEquals(activity.getString(R.string.collect_portrait_skip),
            activity.findViewById<TextView>(R.id.tvAnswer).text.toString())
        // the welcome to the test is the guide text of a learner without the recording
        assertEquals(activity.getString(R.string.login_lack_permission_pt_welcome),
            activity.findViewById<TextView>(R.id.tvPtWelcome).text.toString())
        val savePoint = SavePointHelper.loadSavePoint()!!
        assertEquals("GuideReadScoringActivity", savePoint.pageName)
        assertEquals(GuideType.RECORD_SKIP, savePoint.payload.type)

        // Skipping must open InterestCoursesActivity through the router and finish this screen.
        activity.findViewById<TextView>(R.id.tvSkip).performClick()
        assertEquals(InterestCoursesActivity::class.java.name, ShadowARouterClassUtils.awaitStarted(InterestCoursesActivity::class.java).component?.className)
        assertTrue(activity.isFinishing)
    }
}

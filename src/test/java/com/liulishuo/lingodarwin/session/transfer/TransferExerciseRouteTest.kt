/*
 * Drives two ARouter routes under Robolectric. setUp starts one StandInServer on start-data for
 * every test, points DWApi's base URL at it and initialises ARouter, with ShadowARouterClassUtils
 * installed as a shadow. A navigation is read back as the started intent through that shadow, and
 * the activity is then built from it by hand. The commercial special test plays the exercise with
 * texts, tapOption and runUntil, follows the result screen until it finishes, and asks the server
 * with serverHolds what was uploaded. tearDown destroys the exercise screen, restores the service
 * locator, stops the server and removes the kept performance.
 */
package com.liulishuo.lingodarwin.session.transfer

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.app.ShadowARouterClassUtils
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.session.activity.AssignmentTrialRouterActivity
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.standin.StandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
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
import java.nio.file.Paths
import java.time.Duration

/**
 * The darwin route group: `/darwin/commercial_special` opens the transfer exercise for its
 * milestone, whose session comes from the stand-in server; its two questions are played and the
 * result screen uploads the kept events (the server then holds them) and closes;
 * `/darwin/homework/freetrial` starts the study session of its extras.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowARouterClassUtils::class])
class TransferExerciseRouteTest {
    /**
     * Declared lateinit because setUp starts it before every test, and tearDown stops it.
     */
    private lateinit var server: StandInServer
    /**
     * Stays null in the free trial test, so tearDown destroys a screen only when one was built.
     */
    private var screen: ActivityController<TransferExerciseActivity>? = null
    private val registrations = ServiceLocatorSnapshot()
    /**
     * A getter, so each use reads the application that Robolectric made for the current test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // Must run before any test calls ARouter.getInstance().build, because navigation needs the
        // initialised router.
        ARouter.init(app)
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        // the exercise screen lets go of its agents and downloads as it is destroyed
        screen?.pause()?.stop()?.destroy()
        registrations.restore()
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        // the screen's kept performance (its fixed id) is not left for the tests after it
        PerformanceIdConverter.deletePerformance(8L).await()
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // Gathers the exact texts of shown TextViews depth first into one list; views hidden
        // directly or through an ancestor are skipped.
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun tapOption(screen: TransferExerciseActivity, text: String) {
        // Returns without clicking while the options are not laid out, so callers retry the tap
        // inside runUntil.
        val options = screen.findViewById<ViewGroup>(R.id.mctOptionContainer) ?: return
        (0 until options.childCount).map { options.getChildAt(it) }.firstOrNull { text in texts(it) }?.performClick()
    }

    private fun runUntil(condition: () -> Boolean) {
        // Stops after 30 s without failing; each round moves the paused main looper on by 50 ms
        // and sleeps 10 ms of real time for background threads.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** What the stand-in server answers to a GET of [path] (an upload's kept body). */
    private fun serverHolds(path: String): String = OkHttpClient().newCall(
        Request.Builder().url("http://127.0.0.1:${server.port()}/$path").build()).execute().use { it.body()!!.string() }

    @Test
    fun theCommercialSpecialRoutePlaysTheMilestonesSessionAndUploadsIt() {
        // navigation(app) starts from the Application context, so the intent is recovered through
        // the shadow below rather than from an activity's shadow.
        ARouter.getInstance().build("/darwin/commercial_special")
            .withString("milestone_id", "milestone-1").withString("source", "test").navigation(app)
        // awaitStarted hands back the intent recorded for the given class, so the screen is built
        // from exactly what the route produced.
        val intent = ShadowARouterClassUtils.awaitStarted(TransferExerciseActivity::class.java)
        assertEquals(TransferExerciseActivity::class.java.name, intent.component!!.className)
        screen = Robolectric.buildActivity(TransferExerciseActivity::class.java, intent).setup()
        val transfer = screen!!.get()
        val root = transfer.window.decorView
        runUntil { "Which one is a fruit?" in texts(root) }
        assertTrue(texts(root).toString(), "Which one is a fruit?" in texts(root))
        // The tap is retried on every poll until the second question appears.
        runUntil { tapOption(transfer, "apple"); "Which one can you drink?" in texts(root) }
        // The started intent is only peeked here so that nextStartedActivity below can still
        // consume it.
        runUntil { tapOption(transfer, "water"); transfer.isFinishing && shadowOf(transfer).peekNextStartedActivity() != null }
        val resultIntent = shadowOf(transfer).nextStartedActivity
        assertEquals(TransferExerciseResultActivity::class.java.name, resultIntent.component!!.className)
        // The milestone id given to the route travels from the exercise's extras into the result
        // screen's intent.
        assertEquals("milestone-1", resultIntent.getStringExtra("milestone_id"))
        assertTrue(transfer.isFinishing)

        val result = Robolectric.buildActivity(TransferExerciseResultActivity::class.java, resultIntent).setup().get()
        // The result screen finishes by itself, so its finishing is the signal to ask the server
        // what it holds.
        runUntil { result.isFinishing }
        assertTrue(result.isFinishing)
        // the session's events reached the server under the session's key
        assertTrue(serverHolds("ncc/selected/session/selected-key-1"), "selected-1" in serverHolds("ncc/selected/session/selected-key-1"))
    }

    @Test
    fun theFreeTrialRouteStartsTheStudySessionOfItsExtras() {
        ARouter.getInstance().build("/darwin/homework/freetrial")
            .withString("sessionId", "session-1").withInt("courseType", 1).withBoolean("triggeredByTextbook", false)
            .navigation(app)
        val intent = ShadowARouterClassUtils.awaitStarted(AssignmentTrialRouterActivity::class.java)
        assertEquals(AssignmentTrialRouterActivity::class.java.name, intent.component!!.className)
        val router = Robolectric.buildActivity(AssignmentTrialRouterActivity::class.java, intent).setup().get()
        // The router has already finished inside setup, with no looper polling, and has started
        // its next screen.
        assertTrue(router.isFinishing)
        val session = shadowOf(router).nextStartedActivity
        assertEquals(SessionActivity::class.java.name, session.component!!.className)
        // The route's sessionId extra is passed on under the key session_from_id.
        assertEquals("session-1", session.getStringExtra("session_from_id"))
        // not from a textbook: the session is started as one of kind 256
        assertEquals(256, session.getIntExtra("session_from_key", 0))
    }
}

/*
 * Drives the goal-completed screen end to end. A StandInServer serves files from a temp data
 * folder, DWApi is pointed at it through a system property, and the study status and the check-in
 * are fetched blocking. The test passes them to the plugin's showCheckinResult, then builds
 * ReachTargetActivity from the intent it started. open() polls the main looper until the
 * description text appears. setUp and tearDown register and unregister the plugins, switch
 * animations off and on, and stop the server and clear the property, so tests do not see each
 * other's state.
 */
package com.liulishuo.lingodarwin.checkin.activity

import android.animation.ValueAnimator
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.checkin.CheckinPlugin
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.model.CheckinService
import com.liulishuo.lingodarwin.roadmap.RoadMapPlugin
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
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
 * The check-in result (the goal-completed screen) as the road map's task opens it: the study
 * status and the friend-circle check-in from the stand-in server, handed to the check-in plugin's
 * showCheckinResult. The page shows today's minutes, the week's days and the check-in's goal; a
 * refused check-in answer (passed on as null, as the task does) hides the friend-circle card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReachTargetActivityTest {
    /**
     * Nullable so tearDown can skip stopping a server that open() never started.
     */
    private var server: StandInServer? = null
    private lateinit var registrations: ServiceLocatorSnapshot

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        // Sets the app in AppContext before the plugins are used.
        AppContext.setApp(app)
        // Snapshot taken before the registrations below, so restore removes them again.
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(CheckinNavigator::class.java to CheckinPlugin::class.java,
            RoadMapApi::class.java to RoadMapPlugin::class.java))
        ServiceLocator.register(app, CheckinNavigator::class.java)
        ServiceLocator.register(app, RoadMapApi::class.java)
        // the page's entry animations would run frame after frame without the clock moving on:
        // animations off, as on a device with them turned off
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)
    }

    @After
    fun tearDown() {
        // Puts the scale back to 1, so later tests in the same process run animations normally.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 1f)
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(data: Path): FragmentActivity {
        // Serves the files under `data`. The base URL below is built from the port the server
        // reports.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // Fetched blocking and before the screen opens, the way the road map's task hands data
        // over.
        val status = DWApi.get().getService(CheckinService::class.java).studyStatus.toBlocking().first()
        val navigator = ServiceLocator.get(CheckinNavigator::class.java)
        // A refused request errors, and the error becomes null, so showCheckinResult gets a null
        // check-in instead of the test failing.
        val checkin = navigator.continuousCheckinObservable.onErrorReturn { null }.toBlocking().first()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        navigator.showCheckinResult(fragment, status, checkin, 7)
        // showCheckinResult starts the screen for a result, so the intent comes from the
        // started-for-result record, not from nextStartedActivity.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(ReachTargetActivity::class.java, intent).setup().get()
        val desc = screen.findViewById<TextView>(R.id.tv_desc)
        // Polls for up to 20 s. Each turn moves the main looper 20 ms of simulated time and sleeps
        // 20 ms of real time, so network replies on other threads can arrive. The loop ends once
        // tv_desc has text. It returns even if the text never arrived; the assertions then fail.
        val deadline = System.currentTimeMillis() + 20_000
        while (desc.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return screen
    }

    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun data(): Path {
        // The folder maps requests to files as "<method>/<path>.json". Only the study status is
        // copied in, so any other request finds no file.
        val data = Files.createTempDirectory("checkin")
        Files.createDirectories(data.resolve("GET/ncc/learning_goals"))
        Files.copy(Paths.get("src/test/resources/start-data/GET/ncc/learning_goals/status.json"),
            data.resolve("GET/ncc/learning_goals/status.json"))
        return data
    }

    @Test
    fun showsTodaysMinutesTheWeeksDaysAndTheCheckinsGoal() {
        val data = data()
        val checkin = ContinuousCheckin(3, 7, false, "Share 7 days",
            ContinuousCheckin.AwardDetail("A gift", "for 7 days", "", listOf("one", "two")))
        Files.createDirectories(data.resolve("GET/ncc/wechat_checkin_award"))
        // Written as Gson JSON, so the check-in comes back from GET
        // ncc/wechat_checkin_award/current with the same fields it was built with.
        Files.write(data.resolve("GET/ncc/wechat_checkin_award/current.json"), Gson().toJson(checkin).toByteArray())

        val screen = open(data)

        // The minutes come from status.json in start-data, not from this test's check-in.
        assertEquals("Studied 10 / 20 min today", screen.text(R.id.tv_desc))
        assertEquals("This week 2 / 5 days", screen.text(R.id.tv_this_week_day))
        assertEquals("Goal: 7 days", screen.text(R.id.circleCheckinTargetDaysView))
        // A check-in was served, so the friend-circle card shows.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.friendCircleCardView).visibility)
    }

    @Test
    fun aRefusedCheckinHidesTheFriendCircleCard() {
        // data() has no wechat_checkin_award file, so that request is refused and open() passes a
        // null check-in.
        val screen = open(data())

        assertEquals("Studied 10 / 20 min today", screen.text(R.id.tv_desc))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.friendCircleCardView).visibility)
    }
}

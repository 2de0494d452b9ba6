package com.liulishuo.lingodarwin.session.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.roadmap.RoadMapPlugin
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.session.SessionTypeMapper
import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent
import com.liulishuo.lingodarwin.session.cache.entity.Performance
import com.liulishuo.lingodarwin.session.collection.CollectionExerciseActivity
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.lingodarwin.word.WordPlugin
import com.liulishuo.overlord.home.HomePlugin
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator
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
import java.nio.file.Paths
import java.time.Duration

/**
 * The milestone report as the road map's milestone test reaches it: the finished milestone
 * session's result screen (MilestoneResultActivity, which the session opens for explanation type
 * 13) uploads the kept performance and fetches the report, which opens the report screen; the
 * report lists its sections and the activities collected since the session began, whose review
 * starts the collection exercise from that time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MilestoneReportActivityTest {
    private var server: StandInServer? = null
    /**
     * Built with the test instance, before `setUp` runs, so `restore` removes the three
     * registrations made there.
     */
    private val registrations = ServiceLocatorSnapshot()
    /**
     * The same id keys the cached performance, its event and the deletion in `tearDown`.
     */
    private val performanceId = SessionTypeMapper.mapSessionType(256, 1)
    /**
     * The review intent's `extra_after` must equal this value. The performance's end lies
     * 300_000_000 later in the same unit.
     */
    private val sessionTimestampUsec = 1700000000000000L

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // as PluginRegistry maps and registers them
        ServiceLocator.registerClasses(mapOf(
            HomeApi::class.java to HomePlugin::class.java,
            WordApi::class.java to WordPlugin::class.java,
            RoadMapApi::class.java to RoadMapPlugin::class.java))
        // Each api is registered for the application after the class map is in place.
        listOf(HomeApi::class.java, WordApi::class.java, RoadMapApi::class.java).forEach { ServiceLocator.register(app, it) }
    }

    @After
    fun tearDown() {
        // `await` blocks until the deletion finishes, so the next test does not find this
        // performance in the cache.
        PerformanceIdConverter.deletePerformance(performanceId).await()
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The finished milestone session's performance and an answer event, as the session keeps them. */
    private fun keepFinishedSession() {
        // The timestamp fills three of the positions, one of them offset by 300_000_000.
        val performance = Performance(performanceId, 1, "milestone-key-1", "milestone-1", "", 0, 1,
            sessionTimestampUsec, sessionTimestampUsec + 300_000_000L, 1, 0, sessionTimestampUsec, "thread-1")
        // Both writes are awaited, so the cache holds them before the result screen is built.
        PerformanceIdConverter.cachePerformance(performance).await()
        PerformanceIdConverter.cacheEvent(ActivityEvent(performanceId = performanceId, activityId = "1"), performance).await()
    }

    @Test
    fun theMilestoneReportFollowsTheSessionResult() {
        keepFinishedSession()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MilestoneResultActivity.launch(host)
        // `nextStartedActivity` takes the intent that `launch` started from the host.
        val result = Robolectric.buildActivity(MilestoneResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // `peek` leaves the intent in place for the next line to take.
        runUntil { shadowOf(result).peekNextStartedActivity() != null }
        val reportIntent = shadowOf(result).nextStartedActivity
        assertEquals(MilestoneReportActivity::class.java.name, reportIntent.component!!.className)
        // The result screen finishes once it has opened the report.
        assertTrue(result.isFinishing)

        val report = Robolectric.buildActivity(MilestoneReportActivity::class.java, reportIntent).setup().get()
        val root = report.window.decorView
        runUntil { "Milestone 1 report" in texts(root) }
        // the header and the vocabulary section's words to work on
        assertTrue(texts(root).toString(), "Milestone 1 report" in texts(root))
        assertTrue(texts(root).toString(), "You finished the milestone test." in texts(root))
        assertTrue(texts(root).toString(), "river, stone" in texts(root))
        // below the sections, the activities collected since the session began (`GET ncc/activity_collection`)
        val list = report.findViewById<RecyclerView>(R.id.recyclerView)
        val review = report.getString(R.string.collected_activities_review_description)
        // `itemCount` is read each round because the list fills after loading. Scrolling to the
        // last row lays out the review description that the loop waits for.
        runUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); review in texts(root) }
        assertTrue(texts(root).toString(), review in texts(root))

        // the review of the collected activities: the collection exercise from the session's start
        report.findViewById<View>(R.id.start_review).performClick()
        // Read right after the click, with no looper run in between.
        val exerciseIntent = shadowOf(report).nextStartedActivity
        assertEquals(CollectionExerciseActivity::class.java.name, exerciseIntent.component!!.className)
        // The default of 0 makes a missing extra fail the equality.
        assertEquals(sessionTimestampUsec, exerciseIntent.getLongExtra("extra_after", 0))
    }
}

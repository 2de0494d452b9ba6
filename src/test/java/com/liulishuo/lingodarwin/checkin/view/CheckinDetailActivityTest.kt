/*
 * Opens the check-in calendar through the registered CheckinNavigator against a StandInServer. It
 * then checks the header and month list filled from start-data, and the retry state when the data
 * folder is empty. openRanking taps the header's ranking view, builds RankingListActivity from the
 * recorded intent, and stops the server first when a refusal is wanted. waitFor only polls and
 * never asserts, so each test asserts after it. tearDown restores the ServiceLocator snapshot,
 * stops the server and clears the base URL property.
 */
package com.liulishuo.lingodarwin.checkin.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.checkin.CheckinPlugin
import com.liulishuo.lingodarwin.checkin.activity.RankingListActivity
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The check-in calendar as the road map opens it (CheckinNavigator.showCheckinGuide): today's
 * study time (not yet checked in), the streak and the months from the stand-in; a refused answer shows the retry state.
 * A tap on the class ranking opens the ranking list: the ranks from the stand-in (medals for the first three, numbers
 * after), headed by the user's own; refused, it shows its retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckinDetailActivityTest {
    private var server: StandInServer? = null
    /**
     * Taken at construction, before open() registers the plugin, so restore undoes that
     * registration.
     */
    private val registrations = ServiceLocatorSnapshot()

    @After
    fun tearDown() {
        registrations.restore()
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(data: Path): CheckinDetailActivity {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        ServiceLocator.registerClasses(mapOf(CheckinNavigator::class.java to CheckinPlugin::class.java))
        ServiceLocator.register(app, CheckinNavigator::class.java)
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.get(CheckinNavigator::class.java).showCheckinGuide(from)
        val intent = shadowOf(from).nextStartedActivity
        // The theme is set on the activity before setup, so its views are inflated with AppTheme.
        return Robolectric.buildActivity(CheckinDetailActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    /**
     * Polls for up to 20 s, moving the main looper 20 ms of simulated time and sleeping 20 ms of
     * real time per turn. It returns silently on timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun theCalendarShowsTodaysCheckinTheStreakAndTheMonths() {
        val activity = open(Paths.get("src/test/resources/start-data"))
        val months = activity.findViewById<RecyclerView>(R.id.rv_checkin)
        // Waits for the two months in start-data to reach the adapter before reading the header,
        // which fills from the same answers.
        waitFor { (months.adapter as CheckInMonthAdapter).data.size == 2 }
        val adapter = months.adapter as CheckInMonthAdapter
        // months come zero-based, as java.util.Calendar counts them
        assertEquals(listOf(11, 10), adapter.data.map { it.month })
        // The first month has 15 day entries in start-data.
        assertEquals(15, adapter.data[0].days.size)
        val header = activity.headerView
        assertEquals("Not checked in today", header.findViewById<TextView>(R.id.tv_checkin_status).text.toString())
        assertEquals("Today 10 / 20 min", header.findViewById<TextView>(R.id.tv_study_min).text.toString())
        assertEquals("3", header.findViewById<TextView>(R.id.continuity_days).text.toString())
        assertEquals("12", header.findViewById<TextView>(R.id.total_days).text.toString())
        // On success the refresh layout shows. The refused case below expects it gone.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.refresh_layout).visibility)
    }

    @Test
    fun aRefusedAnswerShowsTheRetryState() {
        // an empty data folder: the stand-in answers 404
        val activity = open(Files.createTempDirectory("checkin"))
        val retry = activity.findViewById<View>(R.id.retry_btn)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.refresh_layout).visibility)
    }

    private fun openRanking(refused: Boolean): RankingListActivity {
        val activity = open(Paths.get("src/test/resources/start-data"))
        val ranking = activity.headerView.findViewById<View>(R.id.ranking_view)
        // The ranking view must be attached and visible before the click, or the click is not
        // expected to start the ranking list.
        waitFor { ranking.isAttachedToWindow && ranking.visibility == View.VISIBLE }
        ranking.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RankingListActivity::class.java.name, intent.component?.className)
        // The server is stopped after the tap but before the list activity is built, so only the
        // ranking request fails.
        if (refused) server!!.stop()
        return Robolectric.buildActivity(RankingListActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    @Test
    fun theRankingListShowsTheRanksUnderTheUsersOwn() {
        val list = openRanking(refused = false)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // three ranks and the footer
        waitFor { (rows.adapter?.itemCount ?: 0) == 4 }
        // RecyclerView makes its children only on layout, and getChildAt(i) below depends on the
        // rows being laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        fun row(i: Int, id: Int) = rows.getChildAt(i).findViewById<TextView>(id).text.toString()
        // findViewById returns the first nick_name in the tree, which is the user's own entry
        // above the rows.
        assertEquals("Me", list.findViewById<TextView>(R.id.nick_name).text.toString())
        assertEquals(listOf("Lin", "Wu", "Zhao"), (0..2).map { row(it, R.id.nick_name) })
        assertEquals(listOf("", "6"), listOf(row(0, R.id.rank_text), row(2, R.id.rank_text)))
    }

    @Test
    fun aRefusedRankingListShowsItsRetry() {
        val list = openRanking(refused = true)
        val retry = list.findViewById<View>(R.id.loading_layout).findViewById<View>(R.id.retry_btn)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
    }
}

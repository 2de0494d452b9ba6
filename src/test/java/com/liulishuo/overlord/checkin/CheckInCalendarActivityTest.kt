/*
 * Drives the check-in calendar under Robolectric against a StandInServer that answers from a
 * folder of canned responses. setUp takes a ServiceLocatorSnapshot, then registers and creates the
 * check-in, profile and share plugins. tearDown restores that snapshot, stops the server, clears
 * both base URL properties and the SKU cache, and takes any cached share template. open starts the
 * server, has the navigator start the calendar from a bare host activity, replays that intent and
 * waits for one of two outcomes. One test serves the start-data folder and the other an empty
 * temporary folder.
 */
package com.liulishuo.overlord.checkin

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfilePlugin
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.share.SharePlugin
import com.liulishuo.lingodarwin.share.ShareTemplates
import com.liulishuo.lingodarwin.share.activity.ShareCardActivity
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.overlord.checkin.activity.CheckInCalendarActivity
import com.liulishuo.overlord.checkin.api.CheckinNavigator
import com.liulishuo.overlord.checkin.dialog.SupplyCheckinDialog
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The overlord check-in calendar as the course page opens it after a check-in
 * (CheckinNavigator.showCheckinReward, OLCheckinPlugin): the start data's totals, the study plan
 * from the profile plugin and the four months up to this one; the make-up button offers the
 * user's cards and "Share" opens the share card of the calendar. A refused answer shows the retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckInCalendarActivityTest {
    /**
     * Taken in setUp before this class registers its plugins, and restored in tearDown.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    /**
     * Null until open starts a server, so tearDown's safe call also covers a test that failed
     * before open.
     */
    private var server: StandInServer? = null
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        // The theme goes on the application before any activity is built from it.
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        // Cleared here and again in tearDown, so a package cached by another test cannot decide
        // which study plan text the calendar shows.
        SkuPackageManager.clearCache()
        registrations = ServiceLocatorSnapshot()
        // Maps each navigator interface to its plugin class; the next line then registers each of
        // the three interfaces against the application.
        ServiceLocator.registerClasses(mapOf(CheckinNavigator::class.java to OLCheckinPlugin::class.java,
            NccNavigator::class.java to ProfilePlugin::class.java, ShareApi::class.java to SharePlugin::class.java))
        listOf(CheckinNavigator::class.java, NccNavigator::class.java, ShareApi::class.java).forEach { ServiceLocator.register(app, it) }
    }

    @After
    fun tearDown() {
        registrations.restore()
        server?.stop()
        urls.forEach { System.clearProperty(it) }
        SkuPackageManager.clearCache()
        // Takes whatever share template the share step may have cached, so the next test starts
        // without one.
        ShareTemplates.takeCachedTemplate()
    }

    /**
     * Polls for up to 30 s of wall time. Each round advances the main looper's clock by 50 ms,
     * which runs delayed tasks due in that span, then sleeps 20 ms so the server thread can
     * answer. The condition is checked once more after the loop, so a success in the last round
     * still passes; otherwise the test fails with `what`.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        if (!condition()) fail(what)
    }

    private fun open(data: Path): CheckInCalendarActivity {
        // Port 0 lets the server pick a free port, which `port()` then reports for the URLs.
        server = StandInServer(data, 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server!!.port()}/") }
        // A plain FragmentActivity stands in as the caller; 12 and 5 are the day count and the
        // longest streak that the first test reads back as "12" and "Longest 5 days in a row".
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.get(CheckinNavigator::class.java).showCheckinReward(from, 12, 5)
        // nextStartedActivity pops the intent the navigator started. The theme is set on the
        // activity before setup runs onCreate and inflates the layout.
        val calendar = Robolectric.buildActivity(CheckInCalendarActivity::class.java, shadowOf(from).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        val count = calendar.findViewById<TextView>(R.id.tvCheckinDayCount)
        val retry = calendar.findViewById<View>(R.id.llLoading).findViewById<View>(R.id.retry_btn)
        // Either outcome ends the wait: a non-empty count after a good answer, or the visible
        // retry after a failed one, which the second test relies on.
        waitFor("the calendar loaded") { count.text.isNotEmpty() || retry.visibility == View.VISIBLE }
        return calendar
    }

    @Test
    fun theCalendarShowsTheTotalsThePlanAndTheMonthsAndSharesItself() {
        val calendar = open(Paths.get("src/test/resources/start-data"))
        fun text(id: Int) = calendar.findViewById<TextView>(id).text.toString()
        assertEquals("12", text(R.id.tvCheckinDayCount))
        assertEquals("Longest 5 days in a row", text(R.id.tvCheckinLongestDayCount))
        // no darwin subscription in the package: the plan is the daily target (1200 s)
        assertEquals("20 minutes a day", text(R.id.txtStudyPlanDesc))
        // Four pages, one per month up to the current one.
        assertEquals(4, calendar.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        // The expected month is formatted in GMT+8 whatever the JVM's zone is; for example, 20:00
        // UTC on the last day of a month is already the next month's first morning in GMT+8, so
        // "yyyy.MM" names the later month.
        val month = SimpleDateFormat("yyyy.MM").apply { timeZone = TimeZone.getTimeZone("GMT+8") }.format(Date())
        assertEquals(month, text(R.id.txtCurrentMonth))

        // two make-up cards: the button offers them for the latest missed day
        calendar.findViewById<View>(R.id.btnSupplyCheckIn).performClick()
        // The cast fails if the latest dialog is not the make-up dialog.
        val supply = ShadowDialog.getLatestDialog() as SupplyCheckinDialog
        assertTrue(supply.isShowing)
        assertEquals("You have 2 make-up cards", supply.findViewById<TextView>(R.id.tvPropCount).text.toString())
        supply.dismiss()

        // `end_text_action` is the Share action in the calendar's title bar.
        calendar.findViewById<View>(R.id.end_text_action).performClick()
        // peek does not consume the intent, so the next line can still take it with
        // nextStartedActivity.
        waitFor("the share card started") { shadowOf(calendar).peekNextStartedActivity() != null }
        assertEquals(ShareCardActivity::class.java.name, shadowOf(calendar).nextStartedActivity.component?.className)
    }

    @Test
    fun aRefusedAnswerShowsTheRetry() {
        // An empty temporary folder holds no canned answer, so every request fails.
        val calendar = open(Files.createTempDirectory("calendar"))
        val loading = calendar.findViewById<View>(R.id.llLoading)
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.retry_btn).visibility)
        // After a failed load the count stays empty.
        assertEquals("", calendar.findViewById<TextView>(R.id.tvCheckinDayCount).text.toString())
    }
}

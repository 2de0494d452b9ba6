/*
 * Drives the badge list screen under Robolectric, either against a local server that serves the
 * start-data directory or against a closed port. Each test calls open. It installs the Robolectric
 * application in AppContext and points DWApi's base-URL property at the server before the screen
 * is built. The test then polls with waitUntil while the main looper runs. tearDown puts back the
 * earlier application, stops any server that was started and clears the property. The first test
 * reads the rows' view types and one bound cell, then clicks a badge and builds the detail
 * activity from the intent the list started. The second test waits for the retry button.
 */
package com.liulishuo.lingodarwin.profile.badge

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
import com.liulishuo.standin.StandInServer
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * badge/'s list screen: the server's badges under their type names; a badge opens badge/'s detail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BadgeListActivityTest {
    /**
     * Read when the test instance is constructed, before open replaces the application, so
     * tearDown can put back whatever AppContext held before.
     */
    private val previousApp = AppContext.getApp()
    /**
     * Null unless the first test starts a server; the second test uses a closed port, so tearDown
     * stops it with a safe call.
     */
    private var server: StandInServer? = null

    @After
    fun tearDown() {
        AppContext.setApp(previousApp)
        server?.stop()
        // System properties are JVM-wide, so clearing the property keeps this test's URL from
        // reaching later tests in the same run.
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(baseUrl: String): BadgeListActivity {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // Set before any activity is built, so the setting is already in place when the screen
        // starts.
        System.setProperty(DWApi.BASE_URL_PROPERTY, baseUrl)
        // The BaseActivity host exists only to be the context that launch starts from. The started
        // intent is then taken back from the application's shadow and used to build the real
        // screen.
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        BadgeListActivity.launch(host)
        // The theme is set on the instance before setup, so the layout inflated in onCreate is
        // styled with AppTheme.
        return Robolectric.buildActivity(BadgeListActivity::class.java, shadowOf(app).nextStartedActivity)
                .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
    }

    /**
     * Polls for up to 20 seconds. Each round advances the main looper's clock by 20 ms, runs
     * whatever is due, and then sleeps 20 ms in real time so work on other threads can finish. On
     * timeout it returns without failing, so callers assert afterwards.
     */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun theListShowsTheBadgesByTypeAndOpensTheirDetail() {
        // Port 0 lets the server choose a free port, which port() then reads back to build the
        // URL.
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        val screen = open("http://127.0.0.1:${server!!.port()}/")
        val list = screen.findViewById<RecyclerView>(R.id.badge_list_recycler_view)
        // A list with no adapter yet counts as zero items, so the wait continues until rows
        // arrive.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.isShown)
        // title "talk", Talker, Speaker, divider, title "night", Night owl
        assertEquals(listOf(0, 1, 1, 2, 0, 1), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        // An explicit exact measure at 1080 by 1920, followed by a layout, binds view holders.
        // That is what lets findViewHolderForAdapterPosition find positions 2 and 5 below; the
        // lookups are forced non-null with !!.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Position 2 is the second cell after the "talk" title, which is Speaker in the type list
        // above.
        assertEquals("Speaker", list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.item_badge_cell_name).text.toString())

        // Position 5 is the Night owl cell. Its click starts the detail from the list screen, so
        // the intent is read from the screen's shadow, not the application's.
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(BadgeDetailActivity::class.java, shadowOf(screen).nextStartedActivity)
                .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        assertEquals("Night owl", detail.findViewById<TextView>(R.id.badge_detail_name).text.toString())
    }

    @Test
    fun aRefusedAnswerShowsTheRetry() {
        // nothing listens on port 1: the request is refused
        val screen = open("http://127.0.0.1:1/")
        val retry = screen.findViewById<View>(R.id.retry_btn)
        // waitUntil never fails by itself, so the assertion on the next line is what reports a
        // timeout.
        waitUntil { retry.isShown }
        assertTrue(retry.isShown)
        // Expects an adapter to be attached even though the refused request left it with no items.
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.badge_list_recycler_view).adapter!!.itemCount)
    }
}

/*
 * Checks the check-in plugin's navigator under Robolectric against a StandInServer whose answers
 * come from a per-test temporary folder. `navigator` starts the server, points the API base URL
 * property at it, then registers OLCheckinPlugin for CheckinNavigator and returns it; `stop`
 * undoes the server and the property after each test. `openHistory` starts the history through the
 * navigator, checks where the intent goes, builds that activity and polls until it has loaded or
 * failed. The list test copies the reward fixture into the folder, and the error test leaves it
 * empty.
 */
package com.liulishuo.overlord.checkin

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.overlord.checkin.activity.CheckInCalendarActivity
import com.liulishuo.overlord.checkin.activity.UserRewardHistoryActivity
import com.liulishuo.overlord.checkin.api.CheckinNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The overlord check-in plugin as PluginRegistry registers it: its navigator opens the check-in
 * calendar and the reward history, which lists the rewards from the server or shows its error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OLCheckinPluginTest {

    /**
     * A fresh folder for each test, removed afterwards, so fixtures copied by one test never reach
     * another.
     */
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Null until `navigator` starts a server; `stop` uses a safe call for tests that never got
     * that far.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
        System.clearProperty("lingodarwin.api.baseUrl")
    }

    /**
     * The property is set before the plugin is registered and before any screen is built.
     */
    private fun navigator(data: File): CheckinNavigator {
        server = StandInServer(data.toPath(), 0).apply { start() }
        System.setProperty("lingodarwin.api.baseUrl", "http://127.0.0.1:${server!!.port()}/")
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        quietLogs()
        ServiceLocator.registerClasses(mapOf(CheckinNavigator::class.java to OLCheckinPlugin::class.java))
        ServiceLocator.register(app, CheckinNavigator::class.java)
        return ServiceLocator.get(CheckinNavigator::class.java)
    }

    private fun openHistory(data: File): UserRewardHistoryActivity {
        val navigator = navigator(data)
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        navigator.openHistory(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(UserRewardHistoryActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(UserRewardHistoryActivity::class.java, intent).setup().get()
        // A 10 s wall-clock deadline. `idle()` runs only tasks already due and does not advance
        // the clock; the sleep gives the server thread time to answer. A timeout does not fail
        // here; the caller's assertions report it.
        val end = System.currentTimeMillis() + 10_000
        val loading = activity.findViewById<View>(R.id.llLoading)
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.findViewById<RecyclerView>(R.id.rvRewardHistory)
            // Ends on either outcome: a list of more than one item, or a visible retry after a
            // failed load.
            if ((list.adapter?.itemCount ?: 0) > 1 || loading.findViewById<View>(R.id.retry_btn).visibility == View.VISIBLE) break
            Thread.sleep(50)
        }
        return activity
    }

    @Test
    fun `the reward history lists the rewards from the server`() {
        val data = temp.newFolder("data")
        File("src/test/resources/start-data/GET/users/reward").copyRecursively(File(data, "GET/users/reward"))

        val activity = openHistory(data)

        val list = activity.findViewById<RecyclerView>(R.id.rvRewardHistory)
        // Measuring and laying out at an exact 1080×1920 makes the RecyclerView create its rows;
        // before a layout pass childCount is 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // mapNotNull skips any child without a `tvRewardTitle` view.
        val titles = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvRewardTitle)?.text?.toString()
        }
        assertEquals(listOf("Make-up card", "Free talk"), titles)
    }

    @Test
    fun `a refused history shows the retry`() {
        val activity = openHistory(temp.newFolder("data"))
        val loading = activity.findViewById<View>(R.id.llLoading)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.retry_btn).visibility)
    }

    @Test
    fun `a check-in opens the calendar`() {
        // Only the started intent is checked here, so no activity beyond the caller is built.
        val navigator = navigator(temp.newFolder("data"))
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        navigator.showCheckinReward(from, 12, 5)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(CheckInCalendarActivity::class.java.name, intent.component?.className)
        // Default 0 makes a missing extra fail the comparison instead of passing silently.
        assertEquals(12, intent.getIntExtra("extra_checkin_day_num", 0))
        assertEquals(5, intent.getIntExtra("extra_checkin_day_num_longest", 0))
    }
}

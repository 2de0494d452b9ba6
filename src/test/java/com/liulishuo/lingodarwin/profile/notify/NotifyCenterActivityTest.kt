/*
 * Opens NotifyCenterActivity the way the profile tab does, through startCenter from a bare host,
 * and checks its list against a StandInServer. open starts the server on a given folder, points
 * DWApi at it, and builds the activity from the recorded intent. waitFor drains the main looper
 * while the list loads. The shared start data yields two notifications, and an empty folder yields
 * the retry state. tearDown stops the server and clears the property.
 */
package com.liulishuo.lingodarwin.profile.notify

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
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
 * The profile tab's notify center, opened as the tab opens it (NotifyCenterActivity.startCenter):
 * the start-data's notifications are listed (the unread one with its dot); a refused answer shows
 * the loading layout's retry state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotifyCenterActivityTest {
    /**
     * Nullable because it is created in open; tearDown stops it only if a test got that far.
     */
    private var server: StandInServer? = null

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun open(data: Path): NotifyCenterActivity {
        // Called here because the class has no setUp, and both tests go through open.
        quietLogs()
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        NotifyCenterActivity.startCenter(host)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(NotifyCenterActivity::class.java, intent).apply {
            get().setTheme(R.style.AppTheme)
            setup()
        }.get()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun theCenterListsTheNotifications() {
        val activity = open(Paths.get("src/test/resources/start-data"))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for both the adapter's data and the laid-out rows, since rows can lag behind the
        // data.
        waitFor { (list.adapter as NotifyAdapter).data.size == 2 && list.childCount >= 2 }
        assertEquals(View.GONE, activity.findViewById<LoadingLayout>(R.id.loadingView).visibility)
        val first = list.getChildAt(0)
        assertEquals("Your weekly study report is ready", first.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.dot).visibility)
        val second = list.getChildAt(1)
        assertEquals("You earned the 7-day check-in badge", second.findViewById<TextView>(R.id.title).text.toString())
        // The read row hides its dot with GONE, unlike the lab list, which uses INVISIBLE.
        assertEquals(View.GONE, second.findViewById<View>(R.id.dot).visibility)
    }

    @Test
    fun aRefusedAnswerShowsTheRetryState() {
        // an empty data folder: the stand-in answers 404
        val activity = open(Files.createTempDirectory("notify"))
        val retry = activity.findViewById<View>(R.id.retry_btn)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<LoadingLayout>(R.id.loadingView).visibility)
        assertEquals(View.VISIBLE, retry.visibility)
        // A failed load leaves the adapter's data empty.
        assertTrue((activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as NotifyAdapter).data.isEmpty())
    }
}

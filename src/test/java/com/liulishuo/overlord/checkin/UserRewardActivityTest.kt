/*
 * Opens the user's reward screen the way a caller does, through UserRewardActivity.start from a
 * BaseActivity host, and replays the started intent. `rewards` starts a StandInServer on the
 * per-test folder, points the API base URL property at it and builds the screen. It then polls
 * until three rows or the retry appear, and lays the list out so its rows exist as child views.
 * `stop` stops the server and clears the property. The list test copies a single reward fixture
 * file into the folder; the error test leaves the folder empty.
 */
package com.liulishuo.overlord.checkin

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.overlord.checkin.activity.SupplyFaqActivity
import com.liulishuo.overlord.checkin.activity.UserRewardActivity
import com.liulishuo.standin.StandInServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The user's rewards as the check-in calendar opens them: the server's rewards are listed, and a
 * make-up card's rule opens the supply FAQ with the card and fragment counts; a refused answer
 * shows the retry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRewardActivityTest {

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Null until `rewards` starts one; `stop` uses a safe call.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
        System.clearProperty("lingodarwin.api.baseUrl")
    }

    private fun rewards(data: File): UserRewardActivity {
        quietLogs()
        server = StandInServer(data.toPath(), 0).apply { start() }
        System.setProperty("lingodarwin.api.baseUrl", "http://127.0.0.1:${server!!.port()}/")
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme)
        val calendar = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        UserRewardActivity.start(calendar, 1765500000)
        val activity = Robolectric.buildActivity(UserRewardActivity::class.java,
            shadowOf(calendar).nextStartedActivityForResult.intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvReward)
        val retry = activity.findViewById<View>(R.id.llLoading).findViewById<View>(R.id.retry_btn)
        // A 10 s wall-clock wait that stops at three rows, the count the list test expects, or at
        // a visible retry. A timeout falls through to the assertions.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && (list.adapter?.itemCount ?: 0) < 3 && retry.visibility != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Exact measure and layout at 1080×1920 make the RecyclerView attach its rows; without
        // them childCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return activity
    }

    @Test
    fun theRewardsAreListedAndACardsRuleOpensTheFaqWithTheCounts() {
        val data = temp.newFolder("data")
        // copyTo creates the missing `GET/users` parents inside the fresh folder.
        File("src/test/resources/start-data/GET/users/reward.json").copyTo(File(data, "GET/users/reward.json"))
        val activity = rewards(data)

        val list = activity.findViewById<RecyclerView>(R.id.rvReward)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Make-up card", "Card fragment", "Free talk"),
            rows.map { it.findViewById<TextView>(R.id.tvRewardTitle).text.toString() })
        // Only the make-up card row offers its use action; the Free talk row has no visible rule
        // link.
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.tvUse).visibility)
        assertTrue(rows[2].findViewById<View>(R.id.tvUseRule).visibility != View.VISIBLE)

        // Row 1 is the card fragment row, whose rule link starts SupplyFaqActivity.
        rows[1].findViewById<View>(R.id.tvUseRule).performClick()
        val faq = Robolectric.buildActivity(SupplyFaqActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("You have 2 make-up cards", faq.findViewById<TextView>(R.id.txtFagPropCount).text.toString())
        assertEquals("Fragments collected: 3", faq.findViewById<TextView>(R.id.txtCollectProgress).text.toString())
    }

    @Test
    fun aRefusedAnswerShowsTheRetry() {
        val activity = rewards(temp.newFolder("data"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llLoading).findViewById<View>(R.id.retry_btn).visibility)
    }
}

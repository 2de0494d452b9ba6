package com.liulishuo.lingodarwin.checkin

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.checkin.activity.ReachTargetActivity
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.fragment.ReachTargetSecondPageFragment
import com.liulishuo.plugin.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The check-in plugin as PluginRegistry registers it: a reached study target opens the
 * reach-target screen, whose page tells the week's check-in days by the goal's state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckinPluginTest {

    private fun host(): FragmentActivity {
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme)
        quietLogs()
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun status(days: List<Int>, achieved: Boolean, rewarded: Boolean) = StudyStatus(
        userGoal = StudyStatus.UserGoal(studyTime = 1800, studyDayPerWeek = 3),
        goalAchievedThisWeek = achieved,
        achievedDaysThisWeek = days,
        studyTimeToday = 1790,
        rewardedThisWeek = rewarded
    )

    @Test
    fun `a reached target opens the reach-target screen with the status and the check-in`() {
        val from = host()
        ServiceLocator.registerClasses(mapOf(CheckinNavigator::class.java to CheckinPlugin::class.java))
        ServiceLocator.register(from.application, CheckinNavigator::class.java)
        val fragment = Fragment()
        from.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val checkin = ContinuousCheckin(2, 7, false, "week", ContinuousCheckin.AwardDetail("t", "s", "", listOf()))

        ServiceLocator.get(CheckinNavigator::class.java)
            .showCheckinResult(fragment, status(listOf(1, 2), false, false), checkin, 7)

        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ReachTargetActivity::class.java.name, intent.component?.className)
        assertEquals(listOf(1, 2), (intent.getSerializableExtra("study_status_model") as StudyStatus).achievedDaysThisWeek)
        assertEquals(2, intent.getParcelableExtra<ContinuousCheckin>("continuous_checkin")!!.checked)
    }

    private fun page(status: StudyStatus): View {
        val activity = host()
        val page = ReachTargetSecondPageFragment().apply {
            arguments = Bundle().apply { putSerializable("study_status_model", status) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Task by task until the posted setup has filled the page: idling would run the flakes,
        // which fall until the page goes.
        val looper = shadowOf(Looper.getMainLooper())
        val days = page.requireView().findViewById<TextView>(R.id.tv_this_week_day)
        repeat(100) { if (days.text.isEmpty() && looper.nextScheduledTaskTime.toMillis() > 0) looper.runOneTask() }
        return page.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun `the week's days read by the goal's state`() {
        // Not reached yet: the days so far and the weekly goal; today's minutes are whole minutes.
        page(status(listOf(1, 2), achieved = false, rewarded = false)).run {
            assertEquals("This week 2 / 3 days", text(R.id.tv_this_week_day))
            assertEquals("Weekly goal: 3 days", text(R.id.week_check_desc))
            assertEquals("Studied 29 / 30 min today", text(R.id.tv_desc))
            assertEquals(View.GONE, findViewById<View>(R.id.continue_btn).visibility)
        }
        // Reached and not yet rewarded: the gift is unlocked, no goal line.
        page(status(listOf(1, 2, 0), achieved = true, rewarded = false)).run {
            assertEquals("Weekly goal reached: 3 / 3 days", text(R.id.tv_this_week_day))
            assertEquals(View.GONE, findViewById<View>(R.id.week_check_desc).visibility)
            assertEquals(View.GONE, findViewById<View>(R.id.iv_achieve_week_goal).visibility)
        }
        // Rewarded already: beyond the goal, no gift.
        page(status(listOf(1, 2, 3, 4), achieved = true, rewarded = true)).run {
            assertEquals("Beyond the goal: 4 / 3 days", text(R.id.tv_this_week_day))
            assertEquals(View.GONE, findViewById<View>(R.id.iv_gift).visibility)
            assertEquals(View.GONE, findViewById<View>(R.id.friendCircleCardView).visibility)
        }
    }
}

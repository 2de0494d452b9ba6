/*
 * Registers CheckinPlugin as the CheckinNavigator through ServiceLocator. It then calls
 * showCheckinResult from a fragment attached to a bare FragmentActivity and reads the intent that
 * Robolectric recorded on that activity. The intent must name ReachTargetActivity and carry the
 * status as a Serializable extra and the check-in as a Parcelable extra. The registrations are
 * snapshotted when the test class is constructed and restored after the test, so they do not leak
 * into other tests.
 */
package com.liulishuo.lingodarwin.checkin

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.checkin.activity.ReachTargetActivity
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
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
 * The check-in plugin as PluginRegistry registers it: a reached study target opens the
 * reach-target screen with the week's status and the continuous check-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckinPluginTest {
    /**
     * Taken when the test instance is constructed, before any registration, so `restore` puts
     * ServiceLocator back to how it was before this test.
     */
    private val registrations = ServiceLocatorSnapshot()

    @After
    fun tearDown() = registrations.restore()

    private fun host(): FragmentActivity {
        // The theme is set on the application before the activity is built, so views inflated in
        // it resolve AppTheme's attributes.
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme)
        quietLogs()
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * studyTimeToday is 10 below the goal's studyTime, and the callers pass achieved as false.
     */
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
        // commitNow attaches the fragment at once, so showCheckinResult receives a fragment that
        // already has its host activity.
        from.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        // The first two numbers are the checked and required counts, as ContinuousCheckinTest
        // reads them back. The test expects checked = 2 in the extra.
        val checkin = ContinuousCheckin(2, 7, false, "week", ContinuousCheckin.AwardDetail("t", "s", "", listOf()))

        ServiceLocator.get(CheckinNavigator::class.java)
            .showCheckinResult(fragment, status(listOf(1, 2), false, false), checkin, 7)

        // A start made through the fragment is recorded on its host, so the host's shadow gives
        // the intent.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ReachTargetActivity::class.java.name, intent.component?.className)
        assertEquals(listOf(1, 2), (intent.getSerializableExtra("study_status_model") as StudyStatus).achievedDaysThisWeek)
        // The key names are the ones the plugin writes. Reading them here ties the test to those
        // exact strings.
        assertEquals(2, intent.getParcelableExtra<ContinuousCheckin>("continuous_checkin")!!.checked)
    }
}

package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring.GuideReadScoringActivity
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

/** The guide's opening and last screens as the dispatcher opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OldUserGuideActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.setApp(app)
        SavePoint2.assign(SavePoint2(app))
    }

    private fun <T : GuideBaseActivity> open(cls: Class<T>, type: GuideType): T =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", GuidePayload(type)))
            .setup().get()

    @Test
    fun interruptedTestIsGreetedAndResumed() {
        val activity = open(OldUserGuideActivity::class.java, GuideType.PT_INTERRUPT_MANUAL)
        assertEquals("Continue the test", activity.findViewById<TextView>(R.id.tvOpening).text.toString())
        // the opening is the save point of the guide while it shows
        assertEquals("OldUserGuideActivity", SavePointHelper.current()!!.pageName)

        activity.findViewById<Button>(R.id.btnConfirm).performClick()

        assertEquals(GuideReadScoringActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun customBuiltPlanCompletesTheGuide() {
        val activity = open(CustomBuiltActivity::class.java, GuideType.NEW_USER)

        activity.findViewById<Button>(R.id.btnConfirm).performClick()

        assertEquals(LoginLauncher.LOGIN_ACTIVITY, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(GuideType.FINISHED_GUIDE, SavePointHelper.current()!!.payload.type)
        assertTrue(activity.isFinishing)
    }
}

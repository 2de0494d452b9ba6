package com.liulishuo.lingodarwin.profile.setting.plan

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.standin.StandInServer
import java.io.File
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

/**
 * The study reminder as the plan's navigator opens it (ReminderSettingActivity.launch): the
 * stand-in server's clocks are offered, a picked clock is confirmed on the confirm screen, saved on
 * the server and stored for the alarm, and the setting screen then ends with "reminder set".
 * (The test installs ProfileStorage as ProfilePlugin's onLoad does.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderSettingActivityTest {
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        ProfileStorage.setInstance(ProfileStorage(app))
        server = StandInServer(File("src/test/resources/start-data").toPath(), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun aPickedClockIsConfirmedSavedAndEndsTheSettingAsSet() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReminderSettingActivity.launch(host, 7)
        val setting = Robolectric.buildActivity(ReminderSettingActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val clocks = setting.findViewById<LinearLayout>(R.id.llClock)
        waitFor { clocks.childCount == 2 }
        assertEquals("When shall we remind you?", setting.findViewById<TextView>(R.id.tvTitle).text.toString())

        clocks.getChildAt(1).performClick()
        val confirm = Robolectric.buildActivity(ReminderConfirmActivity::class.java,
            shadowOf(setting).nextStartedActivity).setup().get()
        assertEquals("Every day at 20:30", confirm.findViewById<TextView>(R.id.tvClockEveryDay).text.toString())

        confirm.findViewById<TextView>(R.id.tvContinue).performClick()
        waitFor { confirm.isFinishing && setting.isFinishing }
        // the alarm rings at the clock's own time, 20:25
        assertEquals(20 * 3600 + 25 * 60, ProfileStorage.getInstance().getInt("key.cc.reminder.time", -1))
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        assertTrue(shadowOf(setting).resultIntent.getBooleanExtra("extra.is_reminder_set_or_no_permission", false))
    }
}

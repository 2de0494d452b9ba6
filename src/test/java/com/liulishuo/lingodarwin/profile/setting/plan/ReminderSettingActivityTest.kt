/*
 * Drives the reminder flow through two screens. ReminderSettingActivity, started by its launch
 * method from a bare host, lists the server's clocks, and a tap on one starts
 * ReminderConfirmActivity, whose continue button saves the choice. confirmSecondClock builds both
 * screens in that order against a StandInServer on the given folder and checks the confirm text;
 * each test either stops there or goes on to tap continue. The key key.cc.reminder.time holds the
 * stored reminder as seconds after midnight.
 */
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The study reminder as the plan's navigator opens it (ReminderSettingActivity.launch): the
 * stand-in server's clocks are offered, a picked clock is confirmed on the confirm screen, saved on
 * the server and stored for the alarm, and the setting screen then ends with "reminder set"; a
 * refused save shows the server's message and keeps the confirm screen and the stored time.
 * (The test installs ProfileStorage as ProfilePlugin's onLoad does.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderSettingActivityTest {
    /**
     * A fresh folder for each test, removed by JUnit afterwards, for tests that write their own
     * server data.
     */
    @get:Rule
    val temp = TemporaryFolder()

    private var server: StandInServer? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        ProfileStorage.setInstance(ProfileStorage(app))
    }

    @After
    fun tearDown() {
        server?.stop()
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

    /** The setting screen as the navigator opens it, on [data]'s server, and the confirm screen of its second clock. */
    private fun confirmSecondClock(data: File, shown: String = "Every day at 20:30"): Pair<ReminderSettingActivity, ReminderConfirmActivity> {
        // The host is fully set up. launch with 7 starts the setting screen for a result, so its
        // intent comes from nextStartedActivityForResult.
        server = StandInServer(data.toPath(), 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReminderSettingActivity.launch(host, 7)
        val setting = Robolectric.buildActivity(ReminderSettingActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val clocks = setting.findViewById<LinearLayout>(R.id.llClock)
        // Waits for two clocks, the count both data sets provide, before reading the title that
        // comes in the same answer.
        waitFor { clocks.childCount == 2 }
        assertEquals("When shall we remind you?", setting.findViewById<TextView>(R.id.tvTitle).text.toString())

        // The second clock, index 1, is the one the expected confirm text and the stored time
        // refer to.
        clocks.getChildAt(1).performClick()
        val confirm = Robolectric.buildActivity(ReminderConfirmActivity::class.java,
            shadowOf(setting).nextStartedActivity).setup().get()
        assertEquals(shown, confirm.findViewById<TextView>(R.id.tvClockEveryDay).text.toString())
        return setting to confirm
    }

    @Test
    fun aPickedClockIsConfirmedSavedAndEndsTheSettingAsSet() {
        val (setting, confirm) = confirmSecondClock(File("src/test/resources/start-data"))

        confirm.findViewById<TextView>(R.id.tvContinue).performClick()
        // Both screens finish after a successful save; waiting on both checks that neither is left
        // open.
        waitFor { confirm.isFinishing && setting.isFinishing }
        // the alarm rings at the clock's own time, 20:25
        assertEquals(20 * 3600 + 25 * 60, ProfileStorage.getInstance().getInt("key.cc.reminder.time", -1))
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        // This extra is what tells launch's caller that the reminder was set.
        assertTrue(shadowOf(setting).resultIntent.getBooleanExtra("extra.is_reminder_set_or_no_permission", false))
    }

    @Test
    fun aClockGivenAsABareHourIsConfirmedOnTheHour() {
        val data = temp.newFolder("data")
        File(data, "GET/user_study_plan").mkdirs()
        // Only the clocks file is written, and its times are bare hours; the confirm screen must
        // still show hours and minutes.
        File(data, "GET/user_study_plan/remind_clocks.json").writeText("""{"title": "When shall we remind you?", "clocks": [
            {"content": "Morning 7", "time": "7", "showTime": "7"}, {"content": "Evening 20", "time": "20", "showTime": "20"}]}""")
        // Index 1 is the clock given as "20", which the screen shows as 20:00.
        confirmSecondClock(data, "Every day at 20:00")
    }

    @Test
    fun aRefusedSaveShowsTheServersMessageAndKeepsTheConfirmScreen() {
        val data = temp.newFolder("data")
        File("src/test/resources/start-data/GET/user_study_plan/remind_clocks.json")
            .copyTo(File(data, "GET/user_study_plan/remind_clocks.json"))
        // Only the save's path is refused, with this message; the clocks still come from the
        // copied file.
        File(data, "account.json").writeText("""{"paths": ["/ncc/learning_goals/reminder"], "fields": {"never": "sent"},
            "rejected": {"error_code": 1001, "error": "Reminders are off for now"}}""")
        // The stored time starts at -1, so any write by the refused save would show in the final
        // check.
        ProfileStorage.getInstance().putInt("key.cc.reminder.time", -1)
        val (setting, confirm) = confirmSecondClock(data)

        confirm.findViewById<TextView>(R.id.tvContinue).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Reminders are off for now" }
        // Neither screen finishes when the save is refused.
        assertFalse(confirm.isFinishing || setting.isFinishing)
        assertEquals(-1, ProfileStorage.getInstance().getInt("key.cc.reminder.time", -1))
    }
}

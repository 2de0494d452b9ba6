/*
 * Tests drive the reminder settings screen by clicking its switch and time rows, then check three
 * things: what ReminderPrefs saved, what the views show, and the next alarm on the shadow
 * AlarmManager. Before each test, setUp removes both reminder keys and registers the login plugin,
 * so every test opens the screen with the reminder off at the default time. The
 * blocked-notifications test turns notifications off on the shadow NotificationManager before
 * opening the screen. It then checks that the click shows a dialog instead of saving anything.
 */
package com.liulishuo.engzo.bell.business.activity

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.Switch
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.util.ReminderPrefs
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.dialog.TimePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * The study reminder screen: its switch saves the reminder and sets the daily alarm at the chosen
 * time, or, while the system blocks the app's notifications, asks the user to allow them first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowMMKV::class],
    instrumentedPackages = ["com.tencent.mmkv"]
)
class BellReminderSettingsActivityTest {
    /**
     * A getter, so each use reads the current Robolectric application rather than one captured
     * when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Tests learn what the screen scheduled from this shadow: nextScheduledAlarm is null while no
     * alarm is set.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        // Bell's settings are kept per user: the login plugin tells who is signed in.
        val loginPlugin = Class.forName("com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin")
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to loginPlugin))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        // Removing both keys stops a value saved by an earlier test from carrying over into the
        // defaults the first test asserts.
        BellPreferences.remove("bell_reminder_enabled")
        BellPreferences.remove("bell_reminder_second_of_day")
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and take
     * clicks when it is returned.
     */
    private fun open() = Robolectric.buildActivity(BellReminderSettingsActivity::class.java).setup().get()

    @Test
    fun `turning the reminder on saves it and sets the daily alarm at nine pm`() {
        val activity = open()
        assertFalse(activity.findViewById<Switch>(BellResources.Id.reminderSwitch).isChecked)
        assertEquals("21:00", activity.findViewById<TextView>(BellResources.Id.reminderTimeText).text.toString())
        assertNull(alarms.nextScheduledAlarm)

        // The click goes to the container, not the Switch; the Switch's checked state is asserted
        // afterwards, so the container does the toggling.
        activity.findViewById<android.view.View>(BellResources.Id.reminderSwitchContainer).performClick()

        assertTrue(ReminderPrefs.isReminderEnabled())
        assertTrue(activity.findViewById<Switch>(BellResources.Id.reminderSwitch).isChecked)
        val alarm = alarms.nextScheduledAlarm
        assertNotNull(alarm)
        // INTERVAL_DAY shows that the alarm repeats daily rather than firing once.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm!!.interval)
        // Calendar uses the default time zone, so the hour and minute checked are local time.
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(21, at[Calendar.HOUR_OF_DAY])
        assertEquals(0, at[Calendar.MINUTE])
    }

    @Test
    fun `a new time moves the alarm, and turning the reminder off cancels it`() {
        val activity = open()
        activity.findViewById<android.view.View>(BellResources.Id.reminderSwitchContainer).performClick()

        activity.findViewById<android.view.View>(BellResources.Id.reminderTimeContainer).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // The test calls onSelected directly with 7 and 30, as the picker would on confirm,
        // instead of working the picker's widgets.
        activity.onSelected(picker, 7, 30)

        assertEquals("07:30", activity.findViewById<TextView>(BellResources.Id.reminderTimeText).text.toString())
        // The time is saved as seconds of the day: 7 × 3600 + 30 × 60 = 27000; the default of -1
        // would show up if the key had not been written.
        assertEquals(7 * 3600 + 30 * 60, ReminderPrefs.getReminderSecondOfDay(-1))
        val at = Calendar.getInstance().apply { timeInMillis = alarms.nextScheduledAlarm!!.triggerAtTime }
        assertEquals(7, at[Calendar.HOUR_OF_DAY])
        assertEquals(30, at[Calendar.MINUTE])

        // A second click on the same container turns the reminder off again.
        activity.findViewById<android.view.View>(BellResources.Id.reminderSwitchContainer).performClick()
        assertFalse(ReminderPrefs.isReminderEnabled())
        assertNull(alarms.nextScheduledAlarm)
    }

    @Test
    fun `with notifications blocked the switch asks to allow them and saves nothing`() {
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .setNotificationsEnabled(false)
        val activity = open()

        activity.findViewById<android.view.View>(BellResources.Id.reminderSwitchContainer).performClick()
        // Runs the main-thread work that the click posted, so a dialog shown from it exists before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // The latest dialog being a DialogBuilder is taken as the prompt to allow notifications.
        assertTrue(ShadowDialog.getLatestDialog() is DialogBuilder)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(ReminderPrefs.isReminderEnabled())
        assertNull(alarms.nextScheduledAlarm)
    }
}

/*
 * Shows and edits a study reminder made of an on/off flag and a time of day kept as seconds since
 * midnight. initData loads both values from ReminderPrefs. Every later change goes through
 * saveReminder, which passes the new state to BellReminderReceiver, updates the two fields and
 * redraws through applyReminderState. Tapping the switch row toggles the flag, and tapping the
 * time row opens a TimePickerDialog whose choice returns through onSelected. When the reminder is
 * off and notifications are blocked, a tap on the switch row shows a dialog that offers the
 * notification settings, and onResumed redraws when the screen comes back.
 */
package com.liulishuo.engzo.bell.business.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.receiver.BellReminderReceiver
import com.liulishuo.engzo.bell.business.util.ReminderPrefs
import com.liulishuo.lingodarwin.center.util.NotificationHelper
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.dialog.TimePickerDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CommonHeadView
import com.liulishuo.ui.widget.EngzoActionBar

@Route(path = "/bell/reminder_settings")
class BellReminderSettingsActivity : BaseBellActivity(), TimePickerDialog.SelectListener {
    /**
     * Saved on/off state. The switch on screen can differ from it, because the switch is also
     * gated on notification permission.
     */
    private var reminderEnabled = false

    // Seconds of the day; 75600 is 21:00.
    private var reminderTimeSeconds = 75600

    override fun getLayoutId(): Int {
        return BellResources.Layout2.activity_bell_reminder_settings
    }

    override fun initView() {
        super.initView()
        val actionBar = findViewById<EngzoActionBar>(BellResources.Id.lmActionBar)
        actionBar?.setOnListener(object : CommonHeadView.OnBtnClickListener {
            override fun onBtnClick(view: View?) {
                onBackPressed()
            }
        })
        val linearLayout = findViewById<LinearLayout>(BellResources.Id.reminderSwitchContainer)
        linearLayout?.setOnClickListener { view ->
            toggleReminderSwitch()
            BehaviorTracker.trackClick(view)
        }
        val linearLayout2 = findViewById<LinearLayout>(BellResources.Id.reminderTimeContainer)
        linearLayout2?.setOnClickListener { view ->
            doUmsAction("set_reminder_time")
            // Splits the stored seconds into hour and minute. For example, 75600 gives 75600 /
            // 3600 % 24 = 21 and 75600 / 60 % 60 = 0.
            val timePickerDialog = TimePickerDialog.create(
                this,
                reminderTimeSeconds / 3600 % 24,
                reminderTimeSeconds / 60 % 60,
                true
            )
            timePickerDialog.setSelectListener(this)
            timePickerDialog.show()
            BehaviorTracker.trackClick(view)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        initUmsContext("mine", "set_study_reminder")
        loadSettings()
    }

    private fun loadSettings() {
        this.reminderEnabled = ReminderPrefs.isReminderEnabled()
        this.reminderTimeSeconds = ReminderPrefs.getDefaultReminderSecond()
        applyReminderState(this.reminderEnabled, this.reminderTimeSeconds)
    }

    private fun saveReminder(enabled: Boolean, seconds: Int) {
        BellReminderReceiver.updateReminder(enabled, seconds)
        this.reminderEnabled = enabled
        this.reminderTimeSeconds = seconds
        applyReminderState(this.reminderEnabled, this.reminderTimeSeconds)
    }

    private fun applyReminderState(enabled: Boolean, seconds: Int) {
        val switchR: Switch = findViewById(BellResources.Id.reminderSwitch)
        // Shows the switch as on only when the saved flag is on and notifications are allowed.
        // With notifications blocked it shows off even though the prefs say on.
        switchR.isChecked = enabled && NotificationHelper.isNotificationEnabled(this)
        var linearLayout = findViewById<LinearLayout>(BellResources.Id.reminderTimeContainer)
        if (linearLayout != null) {
            // The time row stays clickable only while the reminder is on, and the next lines dim
            // it to half opacity when it is off.
            linearLayout.isEnabled = enabled
        }
        linearLayout = findViewById(BellResources.Id.reminderTimeContainer)
        if (linearLayout != null) {
            linearLayout.alpha = if (enabled) 1.0f else 0.5f
        }
        // For example, 27000 seconds gives hour 7 and minute 30, shown as "07:30". The % 24 wraps
        // any value of a full day or more.
        val hour = seconds / 3600 % 24
        val minute = seconds / 60 % 60
        val textView = findViewById<TextView>(BellResources.Id.reminderTimeText)
        if (textView != null) {
            textView.text = String.format("%02d:%02d", hour, minute)
        }
    }

    override fun onSelected(dialog: Dialog, hour: Int, minute: Int) {
        // Keeps the current on/off flag and only replaces the time. For example, 7:30 is stored as
        // 7 * 3600 + 30 * 60 = 27000.
        saveReminder(this.reminderEnabled, hour * 3600 + minute * 60)
    }

    private fun toggleReminderSwitch() {
        val switchR = findViewById<Switch>(BellResources.Id.reminderSwitch)
        // Reads the switch as drawn, not the saved field. A missing switch counts as unchecked.
        val checked = switchR != null && switchR.isChecked
        val notificationEnabled = NotificationHelper.isNotificationEnabled(this)
        // "switch" reports the state before the tap. "status" is "1" only when this tap turns the
        // reminder on with notifications allowed.
        doUmsAction(
            "click_study_reminder",
            Pair("switch", if (checked) "2" else "1"),
            Pair("status", if (!checked && notificationEnabled) "1" else "2")
        )
        // Turning off always saves. Turning on saves only when notifications are allowed;
        // otherwise the dialog below appears and the state stays unchanged.
        if (checked || notificationEnabled) {
            saveReminder(!checked, this.reminderTimeSeconds)
        } else {
            doUmsAction("show_set_popups")
            DialogBuilder.create(this)
                .setContentText(BellResources.BellStrings.bell_reminder_notification_alert)
                .setPositiveText(BellResources.BellStrings.bell_reminder_notification_positive)
                .setNegativeText(BellResources.BellStrings.bell_reminder_notification_negative)
                .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                    override fun onClick(positive: Boolean, view: View): Boolean {
                        if (positive) {
                            doUmsAction("click_go_set")
                            NotificationHelper.openNotificationSettings(this@BellReminderSettingsActivity)
                        } else {
                            doUmsAction("click_notnow")
                        }
                        return false
                    }
                }).show()
        }
    }

    override fun onResumed() {
        super.onResumed()
        // Redraws with the saved values, so the switch picks up any change to notification
        // permission made in system settings.
        applyReminderState(this.reminderEnabled, this.reminderTimeSeconds)
    }
}

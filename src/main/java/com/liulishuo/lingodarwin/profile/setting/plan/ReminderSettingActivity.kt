/*
 * Lets the user pick a daily reminder time and reports the outcome to the caller through the
 * activity result. On create it subscribes to ReminderConfirmEvent on the profile event bus. It
 * then fetches clock presets from StudyPlanApi on the network scheduler and renders them on the
 * main thread. Tapping a preset, or a custom time from the picker, highlights that choice, updates
 * crvRobot and opens ReminderConfirmActivity. When a confirm event arrives, callback finishes with
 * the extra set to true; giving up sets it to false.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.modal.ModalObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.ui.dialog.TimePickerDialog
import com.liulishuo.lingodarwin.ui.util.children
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import kotlinx.android.synthetic.main.activity_reminder_setting.*

class ReminderSettingActivity : BaseActivity(), PriorityCallbackTask.TaskCallback {

    // Built with this activity as its TaskCallback; lazy, so addListener in onCreate and
    // removeListener in onDestroy get the same instance.
    private val eventListener by lazy {
        PriorityCallbackTask(this)
    }
    // Set to this activity in onCreate, and must not be read before then.
    private lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder_setting)
        context = this
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(context, R.color.white))
        // Registered before any preset can be tapped, so a confirmation sent while
        // ReminderConfirmActivity is open reaches callback.
        ProfileEventBus.getEventPool().addListener(ReminderConfirmEvent.ID, eventListener)
        loadData()
    }

    // On success showClocks builds the screen; on failure this override only logs, so no rows,
    // buttons or permission dialog are set up.
    private fun loadData() {
        DWApi.getService(StudyPlanApi::class.java)
                .getRemindClocks()
                .subscribeOn(SchedulerProvider.getNetworkScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(object : ModalObserver<Clocks>(context) {
                    override fun onNext(clocks: Clocks) {
                        super.onNext(clocks)
                        this@ReminderSettingActivity.showClocks(clocks)
                    }

                    override fun onError(e: Throwable) {
                        ProfileLog.e("RemindSettingActivity", e, "error when load data")
                    }
                })
    }

    // Fills the titles, adds one row per preset to llClock and wires the custom-time and give-up
    // buttons. It checks notification permission last, so that dialog can only appear after a
    // successful load.
    private fun showClocks(clocks: Clocks) {
        tvTitle.text = clocks.title
        tvSubTitle.text = clocks.subtitle
        tvOtherClock.visibility = View.VISIBLE

        // A null clocks list adds no rows; each row keeps its own Clock inside a
        // ClockClickListener.
        clocks.clocks?.let { itClocks ->
            itClocks.forEach {
                TextView(this).let { itTextView ->
                    itTextView.background = ContextCompat.getDrawable(this, R.drawable.profile_bg_gray_with_28dp)
                    itTextView.setPadding(0, 12.dp, 0, 12.dp)
                    itTextView.gravity = Gravity.CENTER
                    itTextView.setTextAppearance(this, R.style.OL_Fs_SystemMedium_Title3)
                    itTextView.setTextColor(ContextCompat.getColor(this, R.color.ol_ft_black))
                    itTextView.text = it.content
                    itTextView.setOnClickListener(ClockClickListener(it))

                    val llp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Gives a 16dp gap under every row, including the last one.
                    llp.bottomMargin = 16.dp
                    llClock.addView(itTextView, llp)
                }
            }
        }

        // For a custom time, the picked hour and minute serve as both display and alarm time,
        // while presets take these from two separate fields.
        tvOtherClock.setOnClickListener { view ->
            resetClockStyles()
            val textView = view as? TextView
            textView?.background = ContextCompat.getDrawable(this, R.drawable.profile_bg_green_with_28dp)
            textView?.setTextColor(ContextCompat.getColor(this, R.color.white))
            val timePickerDialog = TimePickerDialog.createBottomSlide(context, 0, 0)
            timePickerDialog.setSelectListener(
                    object : TimePickerDialog.SelectListener {
                        override fun onSelected(dialog: Dialog, hour: Int, minute: Int) {
                            this@ReminderSettingActivity.applyTimeAndConfirm(hour, minute, hour, minute)
                        }
                    })
            timePickerDialog.show()
        }

        // Reports that no reminder was set by putting false under the result extra.
        tvGiveUp.setOnClickListener {
            Intent().let {
                it.putExtra("extra.is_reminder_set_or_no_permission", false)
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }

        showNotificationPermissionDialog()
    }

    // Puts every row in llClock and the custom button back to the gray style, so only the view
    // highlighted next looks selected. Children that are not TextViews are skipped by the as?
    // cast.
    private fun resetClockStyles() {
        llClock.children.forEach { itChild ->
            val childTextView = itChild as? TextView
            childTextView?.background = ContextCompat.getDrawable(this, R.drawable.profile_bg_gray_with_28dp)
            childTextView?.setTextColor(ContextCompat.getColor(this, R.color.ol_ft_black))
        }

        tvOtherClock.background = ContextCompat.getDrawable(this, R.drawable.profile_bg_gray_with_28dp)
        tvOtherClock.setTextColor(ContextCompat.getColor(this, R.color.ol_ft_black))
    }

    // crvRobot gets only the display time, while ReminderConfirmActivity gets both pairs. This
    // screen finishes only once callback sees ReminderConfirmEvent.
    private fun applyTimeAndConfirm(displayHour: Int, displayMinute: Int, alarmHour: Int, alarmMinute: Int) {
        crvRobot.setTime(displayHour, displayMinute)
        ReminderConfirmActivity.start(context, displayHour, displayMinute, alarmHour, alarmMinute)
    }

    // The dialog shows only when notifications are off. Its OK button finishes with true, the same
    // extra a confirmed reminder returns.
    private fun showNotificationPermissionDialog() {
        val isNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (!isNotificationEnabled) {
            AlertDialog.Builder(context)
                    .setTitle(R.string.profile_no_notification_permission_title)
                    .setMessage(R.string.profile_no_notification_permission_content)
                    .setPositiveButton(R.string.profile_no_notification_permission_ok) { _, _ ->
                        Intent().let {
                            it.putExtra("extra.is_reminder_set_or_no_permission", true)
                            setResult(Activity.RESULT_OK, it)
                            finish()
                        }
                    }
                    .show()
        }
    }

    // Handles a tap on one preset row, using its Clock for both time strings.
    inner class ClockClickListener(private val clock: Clock) : View.OnClickListener {
        override fun onClick(view: View?) {
            resetClockStyles()
            val textView = view as? TextView
            textView?.background = ContextCompat.getDrawable(this@ReminderSettingActivity, R.drawable.profile_bg_green_with_28dp)
            textView?.setTextColor(ContextCompat.getColor(this@ReminderSettingActivity, R.color.white))
            // Both times are "hour:minute" strings; missing or unparsable parts fall back to 0
            val stringArray = clock.showTime?.split(":")
            // For example, showTime "7:30" gives 7 and 30, while "8" splits to ["8"], giving 8 and
            // 0. split always returns at least one element, so get(0) cannot go out of range, and
            // a null showTime gives 0:00.
            val displayHour = stringArray?.get(0)?.toIntOrNull() ?: 0
            val displayMinute = stringArray?.getOrNull(1)?.toIntOrNull() ?: 0

            val stringArray1 = clock.time?.split(":")
            // The alarm time is parsed the same way from clock.time, which may differ from the
            // display time.
            val alarmHour = stringArray1?.get(0)?.toIntOrNull() ?: 0
            val alarmMinutes = stringArray1?.getOrNull(1)?.toIntOrNull() ?: 0

            applyTimeAndConfirm(displayHour, displayMinute, alarmHour, alarmMinutes)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the addListener call made in onCreate.
        ProfileEventBus.getEventPool().removeListener(ReminderConfirmEvent.ID, eventListener)
    }

    // Returns true only for ReminderConfirmEvent, after finishing with the extra set to true. Any
    // other id, or a null task, returns false and leaves the screen open.
    override fun callback(task: Task?): Boolean {
        when (task?.id) {
            ReminderConfirmEvent.ID -> {
                Intent().let {
                    it.putExtra("extra.is_reminder_set_or_no_permission", true)
                    setResult(Activity.RESULT_OK, it)
                    finish()
                }
                return true
            }
        }
        return false
    }

    // Starts the screen for a result under requestCode. The returned intent carries
    // extra.is_reminder_set_or_no_permission unless the user leaves some other way.
    companion object Launcher {
        fun launch(from: Activity, requestCode: Int) {
            Intent(from, ReminderSettingActivity::class.java).let { itIntent ->
                from.startActivityForResult(itIntent, requestCode)
            }
        }
    }
}

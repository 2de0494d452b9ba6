/*
 * Lets the user choose a daily study reminder time or turn reminders off, then sends that choice
 * to the learning-goal API. The three fixed-time buttons, the time picker and the no-reminder
 * button all lead to uploadReminderTime, with the time given as seconds since midnight. On success
 * the host activity is told, the time is stored in KeyValueStorage and CCRemindReceiver gets the
 * enable flag for the alarm. On failure a dialog that can't be cancelled offers a retry or
 * finishes the host activity. newInstance is the only place that sets hostActivity, which both the
 * success path and the exit path read.
 */
package com.liulishuo.overlord.corecourse.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.ui.dialog.TimePickerDialog
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.activity.CCStudyVideoGuideV2Activity
import com.liulishuo.overlord.corecourse.api.LearningGoalApi
import com.liulishuo.overlord.corecourse.cache.CCCourseManager
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment
import com.liulishuo.overlord.corecourse.model.goal.Product
import com.liulishuo.overlord.corecourse.receiver.CCRemindReceiver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.android.schedulers.AndroidSchedulers

class SetStudyReminderFragment : HandlerFragment() {

    private lateinit var reminderAt20Tv: TextView
    private lateinit var reminderAt21Tv: TextView
    private lateinit var reminderAt22Tv: TextView
    private lateinit var reminderAtOtherTimeTv: TextView
    private lateinit var noNeedReminderTv: TextView
    /**
     * Read only inside the upload callbacks: on success, and when the user picks exit after a
     * failure.
     */
    private lateinit var hostActivity: CCStudyVideoGuideV2Activity

    companion object {
        fun newInstance(activity: CCStudyVideoGuideV2Activity) = SetStudyReminderFragment().apply {
            this.hostActivity = activity
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            CourseResources.LayoutRes2.fragment_set_study_reminder_v2,
            container,
            false
        )
        // The views must be bound first, because setupClickListeners attaches to these lateinit
        // fields.
        bindViews(view)
        setupClickListeners()
        // When the Thanos switch is on, the dispatcher's return value is used as the view instead
        // of the inflated one.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                view
            )
        } else {
            view
        }
    }

    private fun bindViews(view: View) {
        reminderAt20Tv = view.findViewById(CourseResources.IdRes2.reminder_at_20)
        reminderAt21Tv = view.findViewById(CourseResources.IdRes2.reminder_at_21)
        reminderAt22Tv = view.findViewById(CourseResources.IdRes2.reminder_at_22)
        reminderAtOtherTimeTv = view.findViewById(CourseResources.IdRes2.reminder_at_other_time)
        noNeedReminderTv = view.findViewById(CourseResources.IdRes2.no_need_reminder_tv)
    }

    private fun setupClickListeners() {
        reminderAt20Tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doUmsAction("choose_reminder", "choose" to "20:00")
                // 20 * 60 * 60 = 72000 seconds after midnight, which is 20:00.
                uploadReminderTime(enable = true, reminderTime = 20 * 60 * 60)
                BehaviorTracker.trackClick(view)

            }
        })
        reminderAt21Tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doUmsAction("choose_reminder", "choose" to "21:00")
                uploadReminderTime(enable = true, reminderTime = 21 * 60 * 60)
                BehaviorTracker.trackClick(view)

            }
        })
        reminderAt22Tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doUmsAction("choose_reminder", "choose" to "22:00")
                uploadReminderTime(enable = true, reminderTime = 22 * 60 * 60)
                BehaviorTracker.trackClick(view)

            }
        })
        reminderAtOtherTimeTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doUmsAction("choose_reminder", "choose" to "other_times")
                // Nothing is uploaded here; an upload happens only if the user selects a time in
                // the picker.
                showTimePicker()
                BehaviorTracker.trackClick(view)

            }
        })
        noNeedReminderTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doUmsAction("no_need_reminder")
                // Sends enable = false with time 0; the success path also stores that 0 as the
                // reminder time.
                cancelReminder()
                BehaviorTracker.trackClick(view)

            }
        })
    }

    private fun showTimePicker() {
        // The picker opens preset to 20:00.
        val timePicker = TimePickerDialog.create(activity, 20, 0, true)
        timePicker.setSelectListener(object : TimePickerDialog.SelectListener {
            // For example, 7:30 gives 7 * 3600 + 30 * 60 = 27000 seconds.
            override fun onSelected(dialog: Dialog, hour: Int, minute: Int) {
                //乘以3600秒, 乘以60秒
                uploadReminderTime(enable = true, reminderTime = hour * 60 * 60 + minute * 60)
            }
        })
        timePicker.show()
    }

    private fun cancelReminder() {
        uploadReminderTime(enable = false, reminderTime = 0)
    }

    /*
     * 上传闹钟时间
     */
    private fun uploadReminderTime(enable: Boolean, reminderTime: Int) {
        // The attempt is logged before the request, so every retry logs again with the same time.
        doUmsAction("confirm_reminder_time", "reminder_time" to reminderTime.toString())
        addDisposable(
            DWApi.getService(LearningGoalApi::class.java).setLearningReminder(
                    enable,
                    reminderTime,
                    CCCourseManager.instance.courseId
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ProgressObserver<Product>(activity) {

                    // This order is kept: first the host is told, then the time is persisted (0
                    // when disabled), and then the enable flag goes to the alarm setup.
                    override fun onSuccess(product: Product) {
                        super.onSuccess(product)
                        this@SetStudyReminderFragment.hostActivity.onReminderSet(enable)
                        KeyValueStorage.putInt("key.cc.reminder.time", reminderTime)
                        CCRemindReceiver.setRemindAlarm(this@SetStudyReminderFragment.hostActivity, enable)
                    }

                    // Any failure opens a blocking dialog; the fragment takes no other recovery
                    // path.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val dialog = FullAlertDialog.create(activity)
                            .setTitleRes(CourseResources.StringRes2.oath_upload_data_failed_title)
                            .setContentRes(CourseResources.StringRes2.oath_upload_data_failed_content)
                            .setNegativeRes(CourseResources.StringRes2.oath_upload_data_failed_exit)
                            .setPositiveRes(CourseResources.StringRes2.oath_upload_data_failed_retry)
                            .setButtonClickListener(object : FullAlertDialog.ButtonClickListener {
                                override fun onClick(yes: Boolean, v: View): Boolean {
                                    if (yes) {
                                        // A retry calls the whole method again with the same
                                        // arguments, so a second failure shows a new dialog.
                                        uploadReminderTime(enable, reminderTime)
                                    } else {
                                        this@SetStudyReminderFragment.hostActivity.finish()
                                    }
                                    return false
                                }
                            })
                        // The dialog can't be cancelled, so the user must choose between retry and
                        // exit.
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                })
        )
    }
}

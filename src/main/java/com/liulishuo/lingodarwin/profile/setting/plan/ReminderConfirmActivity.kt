/*
 * Confirms a daily study reminder: it shows the chosen time and, on continue, sends the reminder
 * to the server. After the server replies, it stores the alarm time, turns on the local reminder
 * and posts an event. The screen then closes. Two time pairs come in through the intent: one is
 * shown and sent in the request, and the other is the alarm time stored locally. Both pairs are
 * turned into seconds of the day before saving.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.goal.GoalApi
import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalReminderRequest
import com.liulishuo.lingodarwin.profile.setting.CCRemindReceiver
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import okhttp3.ResponseBody
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class ReminderConfirmActivity : AppCompatActivity() {
    private lateinit var context: Context
    /**
     * Hour and minute that are displayed and sent to the server; 0 when the extra is missing.
     */
    private var hourToShow = 0
    private var minuteToShow = 0
    /**
     * Hour and minute used for the locally stored alarm time; 0 when the extra is missing.
     */
    private var alarmHour = 0
    private var alarmMinute = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder_confirm)

        context = this

        readIntentExtras(savedInstanceState)
        initView()
    }

    private fun readIntentExtras(savedInstanceState: Bundle?) {
        hourToShow = intent.getIntExtra(KEY_HOUR_TO_SHOW, 0)
        minuteToShow = intent.getIntExtra(KEY_MINUTE_TO_SHOW, 0)
        alarmHour = intent.getIntExtra(KEY_HOUR, 0)
        alarmMinute = intent.getIntExtra(KEY_MINUTE, 0)
    }

    private fun initView() {
        ScreenHelper.setStatusBarColor(
                this,
                ContextCompat.getColor(context, R.color.white))

        // Each number is padded to two digits, so hour 8 and minute 5 become "08" and "05".
        findViewById<TextView>(R.id.tvClockEveryDay).text = String.format(
                getString(R.string.profile_clock_everyday),
                if (hourToShow >= 10) hourToShow.toString() else "0" + hourToShow,
                if (minuteToShow >= 10) minuteToShow.toString() else "0" + minuteToShow)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
            BehaviorTracker.instance.track(it)
        }
        findViewById<TextView>(R.id.tvContinue).setOnClickListener {
            // Both times are sent as seconds of the day
            val reminderSeconds = hourToShow * 3600 + minuteToShow * 60
            // For example, 7:30 gives 7*3600 + 30*60 = 27000.
            val alarmSeconds = alarmHour * 3600 + alarmMinute * 60
            saveReminder(reminderSeconds, alarmSeconds)
            BehaviorTracker.instance.track(it)
        }
    }

    /**
     * Despite its parameter names, the first argument is the displayed time in seconds, sent in
     * the request with true as the first field; the second is the alarm time in seconds, which
     * ReminderTimeSaver stores once the request succeeds.
     */
    private fun saveReminder(hour: Int, minute: Int) = DWApi.create(GoalApi::class.java)
            .updateReminder(LearningGoalReminderRequest(true, hour))
            .subscribeOn(Schedulers2.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(ReminderTimeSaver(minute))
            .subscribe(object : ModalSubscriber<ResponseBody>(context) {
                // Runs after ReminderTimeSaver, so the time is already stored and the reminder
                // turned on before the event is posted and the screen closes.
                override fun onNext(t: ResponseBody?) {
                    super.onNext(t)
                    ProfileEventBus.getEventPool().post(ReminderConfirmEvent())
                    this@ReminderConfirmActivity.finish()
                }

                // On failure nothing is stored and the screen stays open, so the user can retry.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ProfileLog.logE("RemindConfirmActivity", e, "error when save save reminder time")
                }
            })

    /**
     * Used as the doOnNext step, so it runs on the main thread for each response, before the
     * subscriber's onNext. It saves the alarm seconds under a fixed storage key and turns on the
     * reminder through CCRemindReceiver using the application context.
     */
    private class ReminderTimeSaver(private val mAlarmSeconds: Int) : Action1<ResponseBody> {
        override fun call(t: ResponseBody?) {
            ProfileStorage.getInstance().putInt("key.cc.reminder.time", mAlarmSeconds)
            CCRemindReceiver.operateCCRemind(AppContext.getApp() as Context, true)
        }
    }

    companion object {
        private const val KEY_HOUR_TO_SHOW = "extra_reminder_hour_to_show"
        private const val KEY_MINUTE_TO_SHOW = "extra_reminder_minute_to_show"
        private const val KEY_HOUR = "extra_reminder_alarm_hour"
        private const val KEY_MINUTE = "extra_reminder_alarm_minute"

        /**
         * hourCompute and minuteCompute are the time to display; hour and minute are the alarm
         * time.
         */
        fun start(context: Context, hourCompute: Int, minuteCompute: Int, hour: Int, minute: Int) {
            context.startActivity(Intent(context, ReminderConfirmActivity::class.java).apply {
                putExtra(KEY_HOUR_TO_SHOW, hourCompute)
                putExtra(KEY_MINUTE_TO_SHOW, minuteCompute)
                putExtra(KEY_HOUR, hour)
                putExtra(KEY_MINUTE, minute)
            })
        }
    }
}

/*
 * Schedules a daily repeating alarm broadcast from the stored reminder settings and, when that
 * alarm fires, asks the Bell service for the user's status to decide between posting a reminder
 * notification and cancelling the alarm. The boot action re-arms the alarm from the stored enabled
 * flag. updateReminder writes the settings before rescheduling, because setReminderAlarm reads the
 * time back from ReminderPrefs. On the reminder action, fetchReminderStatus logs the response,
 * maps it to a Boolean and switches to the main scheduler. ReminderResultConsumer then posts the
 * notification or cancels the alarm, and any error goes to ErrorLogger.
 */
package com.liulishuo.engzo.bell.business.receiver

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.liulishuo.common.UmsTracker
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.model.BellMineResponse
import com.liulishuo.engzo.bell.business.util.ReminderPrefs
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.dispatcher.RouteRegistry
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.NotificationHelper

import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.Calendar
import java.util.Random

class BellReminderReceiver : BroadcastReceiver() {

    /**
     * The Disposable returned by subscribe is dropped, so the request is not tied to the
     * receiver's lifetime.
     */
    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        BellLogger.logDebug(TAG, "[onReceive] action:%s", action)
        when (action) {
            // AlarmManager alarms do not survive a reboot, so the stored enabled flag is applied
            // again here.
            Intent.ACTION_BOOT_COMPLETED ->
                ReminderController.rescheduleFromSettings()
            // Only the PendingIntent built in createReminderIntent carries this action; any other
            // action is ignored.
            ACTION_REMINDER ->
                fetchReminderStatus()
                        .subscribe(ReminderResultConsumer(context), ErrorLogger)
        }
    }

    private fun fetchReminderStatus(): Single<Boolean> {
        // The map runs before observeOn, so only the result consumer runs on the main scheduler.
        return DWApi.get().getBellService().getMine()
                .doOnSuccess(StatusLogConsumer)
                .map(PurchasedStatusMapper)
                .observeOn(SchedulerProvider.mainScheduler)
    }

    private object StatusLogConsumer : Consumer<BellMineResponse> {
        override fun accept(t: BellMineResponse) = logStatus(t)

        private fun logStatus(t: BellMineResponse) {
            BellLogger.logDebug(TAG, "purchase status: ${t.status}")
        }
    }

    private object PurchasedStatusMapper : Function<BellMineResponse, Boolean> {
        override fun apply(t: BellMineResponse): Boolean = isPaid(t)

        private fun isPaid(t: BellMineResponse): Boolean {
            // Only a status of exactly 2 gives true; any other value makes the receiver cancel the
            // alarm.
            return t.status == 2
        }
    }

    /**
     * Expects T to be the Boolean from fetchReminderStatus: true posts the notification, false
     * cancels the repeating alarm.
     */
    class ReminderResultConsumer<T>(val context: Context) : Consumer<T> {

        override fun accept(t: T) {
            if (t as Boolean) {
                ReminderController.postNotification(context)
            } else {
                ReminderController.setReminderAlarm(false, context)
            }
        }
    }

    /**
     * Named companion, so outside callers reach the scheduling logic as ReminderController while
     * the receiver calls it unqualified.
     */
    companion object ReminderController {
        private const val TAG = "BellReminderReceiver"

        private const val ACTION_REMINDER = "com.liulishuo.engzo.bell.action.reminder"

        /**
         * postNotification picks the notification body from this list at random, each entry
         * equally likely.
         */
        private val messages = listOf(
                "口型不规范，开口两行泪！快来学发音吧",
                "像我这样优秀的人，也会在发音里沉沦",
                "好看的皮囊千篇一律，优秀的发音等你来遇",
                "生活不止诗和远方，还有你的流利发音梦想",
                "如何一开口就脱颖而出？发音漂亮！快来学习打卡吧",
                "发音课学费都果断交了，你还怕坚持么？学习打卡去喽！",
                "同学们都在练发音哦，快来学习打卡吧！"
                )

        /**
         * Both values must be stored first, because rescheduleFromSettings reads them back rather
         * than taking parameters.
         */
        fun updateReminder(enable: Boolean, secondOfDay: Int) {
            ReminderPrefs.setReminderEnabled(enable)
            ReminderPrefs.setReminderSecondOfDay(secondOfDay)
            rescheduleFromSettings()
        }

        fun rescheduleFromSettings() {
            val lastEnabled = ReminderPrefs.isReminderEnabled()
            setReminderAlarm(lastEnabled, AppContext.getApp())
        }

        /**
         * Every call builds an equal PendingIntent (same component, action and request code 0), so
         * a new setInexactRepeating replaces the earlier alarm and cancel matches it.
         */
        fun setReminderAlarm(on: Boolean, context: Context) {
            BellLogger.logDebug(TAG, "[turnReminderAlarm on:%s]", on)
            val pendingIntent = createReminderIntent(context)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (on) {
                // A default of -1 means no time is stored; in that case the alarm is cancelled
                // even when on is true.
                val secondOfDay = ReminderPrefs.getReminderSecondOfDay(-1)
                if (secondOfDay >= 0) {
                    // Example: 30600 seconds gives hour 8 and minute 30.
                    val hour = secondOfDay / 3600
                    val minute = (secondOfDay % 3600) / 60
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = System.currentTimeMillis()
                    calendar[Calendar.HOUR_OF_DAY] = hour
                    calendar[Calendar.MINUTE] = minute
                    // If today's time has already passed, the first trigger moves to tomorrow. For
                    // example, at 09:00 with a setting of 08:30, the first fire is tomorrow at
                    // 08:30 rather than at once.
                    if (calendar.timeInMillis < System.currentTimeMillis()) {
                        calendar.add(Calendar.DATE, 1)
                    }
                    BellLogger.logDebug(TAG, "[turnReminderAlarm hour:%d minute:%d]", hour, minute)
                    // The inexact repeating alarm lets the system shift each daily delivery to
                    // batch it with other alarms.
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
                    return
                }
            }
            // Reached when on is false or when no time is stored.
            alarmManager.cancel(pendingIntent)
        }

        private fun createReminderIntent(context: Context): PendingIntent {
            return PendingIntent.getBroadcast(
                    context, 0, Intent(
                    context, BellReminderReceiver::class.java).setAction(ACTION_REMINDER), PendingIntent.FLAG_UPDATE_CURRENT)
        }

        private fun postNotification(context: Context) {
            // The notice is tracked before the notification is built.
            doUmsAction("notice_sent")
            // Opens bell_home through a route URI with a flag that marks the launch as coming from
            // the notification; NEW_TASK is needed because a receiver context has no task.
            val dialogIntent = Intent(Intent.ACTION_VIEW,
                    RouteRegistry.buildNavigateUriFromMap(
                            "bell_home",
                            mapOf(Pair("engzo_from_notification", "true")))
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val dialogPendingIntent = PendingIntent.getActivity(context, 0, dialogIntent, PendingIntent.FLAG_ONE_SHOT)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val message = messages[Random().nextInt(messages.size)]
            // The fixed id 1 makes a new reminder replace one that is still shown instead of
            // stacking.
            notificationManager.notify(1, NotificationHelper.createDefaultBuilder()
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setContentIntent(dialogPendingIntent)
                    .build())
        }

        /**
         * The default map is new on each call, but a map passed by the caller is changed in place:
         * category and page_name overwrite any existing values.
         */
        fun doUmsAction(name: String, params: MutableMap<String, String> = hashMapOf()) {
            params["category"] = "mine"
            params["page_name"] = "set_study_reminder"
            UmsTracker.trackAction(name, params)
        }
    }

    /**
     * Errors are only logged, and the alarm keeps its current schedule.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            AppLogger.exception("RxExtensions", t, "Single2.onError")
        }
    }


}

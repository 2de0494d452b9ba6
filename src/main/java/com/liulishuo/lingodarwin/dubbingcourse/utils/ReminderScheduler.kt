/*
 * Schedules and cancels a single dubbing reminder broadcast to DubbingAlarmReceiver, keyed by
 * request code 100034 and the DUBBING_ALARM_ACTION action. PendingIntent matching ignores extras,
 * so scheduling again replaces the one pending reminder, and cancelAlarm finds it without knowing
 * the lesson.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object ReminderScheduler {
    fun scheduleAlarm(context: Context, triggerAtMillis: Long, lessonId: String, lessonTitle: String) {
        val intent = Intent(context, DubbingAlarmReceiver::class.java)
        intent.action = "DUBBING_ALARM_ACTION"
        intent.putExtra("dubbing_alarm_intent_key_lesson_id", lessonId)
        intent.putExtra("dubbing_alarm_intent_key_lesson_title", lessonTitle)

        // FLAG_UPDATE_CURRENT overwrites the stored lesson id and title on an existing
        // PendingIntent, so the reminder fires with the latest lesson.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 100034, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        if (null != pendingIntent) {
            val alarmManager: AlarmManager? = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // From Android M, the alarm fires at the exact time even while the device is idle.
            // From Lollipop up to M, an alarm clock entry is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager?.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val alarmClockInfo = AlarmManager.AlarmClockInfo(triggerAtMillis, pendingIntent)
                    alarmManager?.setAlarmClock(alarmClockInfo, pendingIntent)
                }
            }
        }
    }

    fun cancelAlarm(context: Context) {
        val intent = Intent(context, DubbingAlarmReceiver::class.java)
        intent.action = "DUBBING_ALARM_ACTION"
        val pendingIntent = PendingIntent.getBroadcast(
            context, 100034, intent,
            PendingIntent.FLAG_NO_CREATE)
        if (null != pendingIntent) {
            val alarmManager: AlarmManager? = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            alarmManager?.cancel(pendingIntent)
        }
    }
}

/*
 * Schedules a wall-clock alarm that broadcasts to LiveAlarmReceiver with the teacher nickname
 * attached. It picks the alarm API by platform version.
 */
package com.liulishuo.overlord.live.api.util.localpush

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object AlarmScheduler {

    fun scheduleAlarm(context: Context, triggerAtMillis: Long, nickname: String) {
        val intent = Intent(context, LiveAlarmReceiver::class.java)
        intent.action = "ALARM_ACTION"
        intent.putExtra("alarm_intent_key_nickname", nickname)
        // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every call. A new
        // schedule therefore replaces the previous alarm and its nickname instead of adding a
        // second one.
        val pendingIntent = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Use the most exact alarm the platform version allows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                pendingIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Between Lollipop and M, setAlarmClock fires exactly, and the same intent doubles as
            // the clock's show intent.
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(triggerAtMillis, pendingIntent),
                pendingIntent
            )
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
    }

}

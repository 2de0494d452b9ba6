/*
 * Turns the reminder broadcast scheduled by ReminderScheduler into a notification that opens
 * DubbingCourseDownloadActivity for the lesson. onReceive ignores any broadcast that lacks a
 * context or an intent, or whose action is not DUBBING_ALARM_ACTION. It then reads the lesson id
 * and title extras and posts the notification under a fixed tag and id.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.util.NotificationHelper
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingCourseDownloadActivity

class DubbingAlarmReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (null != context && null != intent && "DUBBING_ALARM_ACTION" == intent.action) {
            // These extra keys must match the ones written by ReminderScheduler.scheduleAlarm.
            val lessonId = intent.getStringExtra("dubbing_alarm_intent_key_lesson_id")
            val lessonTitle = intent.getStringExtra("dubbing_alarm_intent_key_lesson_title")

            // 点击进入下载界面
            val destIntent = Intent(context, DubbingCourseDownloadActivity::class.java)
            val bundle = Bundle()
            bundle.putString("lessonId", lessonId)
            bundle.putString("extra_key_source", Source.Dubbing.Other.value)
            destIntent.putExtras(bundle)

            val contentText = String.format(
                context.getString(DubbingCourseResource.string.dubbing_remind_notification_content),
                lessonTitle)
            val notificationBuilder = NotificationHelper.createDefaultBuilder()
                    .setContentTitle(context.getString(DubbingCourseResource.string.dubbing_remind_notification_title))
                    .setContentText(contentText)
                    .setAutoCancel(true)
            // FLAG_ONE_SHOT lets the tap fire once. FLAG_UPDATE_CURRENT replaces the extras of any
            // existing PendingIntent with request code 0, so the tap opens the latest lesson.
            val contentIntent = PendingIntent.getActivity(context, 0, destIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
            notificationBuilder.setContentIntent(contentIntent)
            val notification = notificationBuilder.build()
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

            // Cancelling and then re-posting under the same tag and id leaves at most one dubbing
            // reminder on screen at a time.
            notificationManager?.cancel("dubbingRemind", 100034)
            notificationManager?.notify("dubbingRemind", 100034,
                    notification)
        }
    }
}

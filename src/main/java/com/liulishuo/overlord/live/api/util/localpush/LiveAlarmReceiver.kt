/*
 * Turns the broadcast from AlarmScheduler into a push-style notification. It builds a
 * MiPushMessage titled with the teacher nickname and attaches a deep link to the live-streaming
 * page. The link's options query carries a NotificationPayload as Base64-encoded JSON. The message
 * is then passed inside a Bundle to the NotificationApi plugin's restoreState.
 */
package com.liulishuo.overlord.live.api.util.localpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.google.gson.Gson
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.center.model.notification.NotificationPayload
import com.liulishuo.lingodarwin.notification.api.NotificationApi
import com.liulishuo.plugin.ServiceLocator
import com.xiaomi.mipush.sdk.MiPushMessage

class LiveAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Ignores null arguments and any broadcast whose action differs from the one
        // AlarmScheduler sets.
        if (context == null || intent == null || "ALARM_ACTION" != intent.action) {
            return
        }

        // Null when the extra is missing, and the string templates below then print "null".
        val teacherName  = intent.getStringExtra("alarm_intent_key_nickname")

        val notificationApi = ServiceLocator.getPlugin(NotificationApi::class.java)

        notificationApi.run {
            val bundle = Bundle()
            val message = MiPushMessage()
            message.title = "${teacherName}的直播课"
            message.description = "你预约的直播就要开始了， ${teacherName}喊你来看直播哦！"

            val payload = NotificationPayload("KJ5F8pp-9DDOSbenm-eBUKbM",
                    "lls://page/ol/live_streaming" ,"conversation", 22)
            val base64jsonByPayload = Base64.encodeToString(Gson()
                    .toJson(payload)
                    .toByteArray(), Base64.DEFAULT)
            AppLog.error("LiveAlarmReceiver","options = $base64jsonByPayload")

            message.extra = mapOf("intent_uri" to "lls://page/ol/live_streaming?options=$base64jsonByPayload")

            bundle.putSerializable("com.liulishuo.havok.mi.extra", message)
            restoreState(bundle)
        }

    }
}

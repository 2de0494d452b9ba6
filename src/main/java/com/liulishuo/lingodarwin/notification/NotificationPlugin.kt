package com.liulishuo.lingodarwin.notification

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.liulishuo.lingodarwin.center.util.NotificationHelper
import com.liulishuo.lingodarwin.notification.api.NotificationApi
import com.liulishuo.plugin.Plugin
import com.xiaomi.mipush.sdk.MiPushMessage

/**
 * The notification module's plugin (PluginRegistry loads it by name): messages handed to it are
 * shown as notifications, from the context it was last given.
 */
class NotificationPlugin : Plugin, NotificationApi {
    private lateinit var context: Context

    override fun getApi(): NotificationApi = this

    override fun initialize(context: Context) {
        this.context = context
    }

    /** A user is signed in: notifications are shown from the application. */
    override fun initApplication(application: Application) {
        context = application
    }

    /** Notifications are shown from [context] (the sign-out hands in the screen it runs on). */
    override fun attachContext(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * A message in the push bundle's key (e.g. LiveAlarmReceiver's reminder) is shown as a
     * notification: its title and description, and a tap opens its "intent_uri".
     */
    override fun restoreState(bundle: Bundle) {
        val message = bundle.getSerializable(MI_EXTRA) as? MiPushMessage ?: return
        val builder = NotificationHelper.createDefaultBuilder()
            .setContentTitle(message.title)
            .setContentText(message.description)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setAutoCancel(true)
        message.extra?.get("intent_uri")?.let { uri ->
            val open = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            builder.setContentIntent(PendingIntent.getActivity(context, message.notifyId, open, PendingIntent.FLAG_IMMUTABLE))
        }
        NotificationManagerCompat.from(context).notify(message.notifyId, builder.build())
    }

    private companion object {
        const val MI_EXTRA = "com.liulishuo.havok.mi.extra"
    }
}

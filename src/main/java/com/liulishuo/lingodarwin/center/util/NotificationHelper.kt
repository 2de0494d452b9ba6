package com.liulishuo.lingodarwin.center.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.app.AppContext

/**
 * Builds notifications on one configurable default channel, and checks or opens the system
 * notification settings. On Android O and later, createDefaultBuilder registers the current
 * default channel before it returns a builder for that channel, so a channel set with
 * setDefaultChannel applies from the next builder on. The enabled checks combine the app-wide
 * switch with the state of a single channel.
 */
object NotificationHelper {

  private var defaultChannel: ChannelInfo? = ChannelInfo(
    "default",
    R.string.app_default_channel
  )

  @JvmStatic
  fun setDefaultChannel(channel: ChannelInfo) {
    defaultChannel = channel
  }

  @JvmStatic
  fun createDefaultBuilder(): NotificationCompat.Builder {
    val app = AppContext.getApp()
    val channel = defaultChannel
      ?: throw IllegalStateException("必须先设置默认的通知渠道信息，使用setDefaultChannel(channel: ChannelInfo)")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

      val notificationChannel =
        NotificationChannel(channel.id, app.getString(channel.nameRes), NotificationManager.IMPORTANCE_DEFAULT)

      // Runs on every call, and registering an id that already exists does not add a second
      // channel.
      notificationManager.createNotificationChannel(notificationChannel)
    }

    return NotificationCompat.Builder(app, channel.id)
  }

  @JvmStatic
  fun isChannelEnabled(context: Context, channelId: String): Boolean {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationChannel = manager.getNotificationChannel(channelId)
      // A channel that was never created counts as enabled, and only one the user set to
      // IMPORTANCE_NONE counts as blocked. Below O there are no channels, so the result is always
      // true.
      notificationChannel == null || notificationChannel.importance != NotificationManager.IMPORTANCE_NONE
    } else true
  }

  fun isNotificationEnabled(context: Context): Boolean {
    val notificationManager = NotificationManagerCompat.from(context)
    val enabled = notificationManager.areNotificationsEnabled()
    // Checks the channel with id "default", whatever id setDefaultChannel installed.
    return enabled && isChannelEnabled(
      context,
      "default"
    )
  }

  @JvmStatic
  fun openNotificationSettings(context: Context) {
    val packageName: String = context.packageName
    val intent: Intent
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    } else {
      intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)
      )
    }
    // Needed because context may be a non-activity context, which cannot start an activity outside
    // a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }
}

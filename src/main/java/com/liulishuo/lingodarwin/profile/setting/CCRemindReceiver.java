/*
 * Posts a daily reminder notification and keeps the alarm that triggers it scheduled.
 * operateCCRemind arms a repeating alarm whose broadcast comes back to this receiver, or cancels
 * it. onReceive handles two cases. For the alarm's broadcast it builds a notification that opens
 * the home activity. For the boot broadcast it calls operateCCRemind again, because the system
 * clears alarms on reboot.
 */
package com.liulishuo.lingodarwin.profile.setting;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.profile.ProfileLog;
import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingodarwin.profile.util.ProfileStorage;
import com.liulishuo.overlord.home.api.HomeApi;
import com.liulishuo.plugin.ServiceLocator;

import java.util.Calendar;

public class CCRemindReceiver extends BroadcastReceiver {
    private static final String TAG = "CCRemindReceiver";
    private static final String CHANNEL_ID = "channel.remind.id";
    private static final int NOTIFY_ID = 0x01;

    /**
     * The home module's service is looked up on every call, and the class it returns becomes the
     * notification's tap target.
     */
    private Class getMainActivityClass() {
        HomeApi homeApi = ServiceLocator.getService(HomeApi.class);
        return homeApi.getHomeActivityClass();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ProfileLog.debug(TAG, "onReceive action:%s", intent.getAction());
        // The alarm's intent carries no action, so it lands in this branch; any other action
        // except boot would also post the notification.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            String remindText = RemindTextManager.INSTANCE.getRemindText();
            // With no reminder text there is nothing to show, so nothing is posted, and the alarm
            // is left as it is.
            if (remindText == null)
                return;
            Intent main = Intent.makeMainActivity(new ComponentName(context, getMainActivityClass()));
            // CLEAR_TOP closes any activities stacked above an existing home activity instead of
            // piling a new one on top.
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nManager == null) {
                return;
            }
            // Channels exist only from Android O onward, and creating one with an existing id
            // again is allowed, so this runs on every alarm.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                nManager.createNotificationChannel(mChannel);
            }

            @DrawableRes int smallIcon = ProfileResources.mipmap.ic_launcher;

            // Tapping the notification opens the home activity once (FLAG_ONE_SHOT), and
            // auto-cancel then removes the notification.
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(context.getString(ProfileResources.ProfileR.app_name2))
                    .setContentText(remindText)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_ONE_SHOT))
                    .build();

            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // Because the id is fixed, a new reminder replaces one still on screen rather than
            // adding a second one.
            nManager.notify(NOTIFY_ID, notification);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            operateCCRemind(context, true);
        }
    }

    /**
     * When open is true, a daily alarm is scheduled at the stored time; when it is false, the
     * alarm is cancelled. The PendingIntent is built the same way in both cases, with request code
     * 0 and the same target class, so the system treats it as one intent, and cancel or a new
     * setRepeating replaces the earlier alarm.
     */
    public static void operateCCRemind(Context context, boolean open) {
        ProfileLog.debug(TAG, "dz[operateCCRemind open:%s]", Boolean.toString(open));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                new Intent(AppContext.getApp(), CCRemindReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        if (open) {
            // remind time is stored as seconds since midnight
            int remindTime = ProfileStorage.getInstance().getInt("key.cc.reminder.time", -1);
            // -1 is the default when no time has been saved; the alarm is then cancelled instead
            // of being left at an old time.
            if (remindTime == -1) {
                alarmManager.cancel(pendingIntent);
                return;
            }
            // For example, 30600 gives 30600 / 3600 = 8 hours and 30600 % 3600 / 60 = 30 minutes,
            // so 08:30; any leftover seconds are dropped.
            int hour = remindTime / 3600;
            int minute = remindTime % 3600 / 60;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // If today's slot has passed, say at 21:00 for an 08:30 reminder, the first alarm
            // moves to 08:30 tomorrow so that it does not fire at once.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            ProfileLog.debug(TAG, "dz[operateCCRemind hour:%d minute:%d]", hour, minute);
            // RTC_WAKEUP fires at wall-clock time even while the device sleeps, and the alarm then
            // repeats every 24 hours.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }
}

/*
 * Posts a study reminder notification when a broadcast with the corecourse remind action arrives,
 * and calls setRemindAlarm with true when boot completes. The reminder text is drawn at random
 * from a static list of hints, built once when the class loads. Tapping the notification starts
 * the app's launch activity through a one-shot pending intent. Each shown reminder is reported to
 * UmsTracker as show_local_study_notification with category cc.
 */
package com.liulishuo.overlord.corecourse.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.PaintCompat;

import com.liulishuo.common.UmsTracker;
import com.liulishuo.lingodarwin.center.util.NotificationHelper;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CCRemindReceiver extends BroadcastReceiver {
    /**
     * The list is filled by an instance initializer of an anonymous ArrayList subclass, so
     * convertUnicode runs while the class is being initialised.
     */
    private static final List<String> hints = new ArrayList<String>() {
        {
            add("确认过眼神，AI老师就是那个陪你说英语的人️" + convertUnicode(10084));
            add("学英语可能并不是一件特别酷的事情，但坚持是。");
            add("学好英语，像爱豆一样优秀" + convertUnicode(128170));
            add("春风十里，不如懂你。");
            add("没有通不过的英语关卡，只有放不下的懂你打卡。");
            add("皮皮虾我们走，带上懂你环球游。");
            add("何以解忧？唯有懂你。");
            add("Nothing is impossible to a willing heart.");
            add("Diligence is the mother of good luck.");
        }

        String convertUnicode(int code) {
            // Character.toChars gives one char for 10084 and a surrogate pair of two chars for
            // 128170, which is above 0xFFFF.
            final String text = new String(Character.toChars(code));
            final boolean result = PaintCompat.hasGlyph(new Paint(), text);
            CoreCourseLogger.logInfo(CCRemindReceiver.class, "cc[convertUnitCode] support:%B", result);
            // When the default Paint has no glyph for the character, a full-width period is used
            // instead, so the hint ends in something the Paint can draw.
            return result ? text : "。";
        }
    };


    @Override
    public void onReceive(Context context, Intent intent) {
        CoreCourseLogger.logWarn(this, "cc[onReceive] action:%s", intent.getAction());
        // The literal is on the left of equals, so a broadcast with a null action falls through to
        // the boot check instead of throwing.
        if ("com.liulishuo.overlord.corecourse.remind".equals(intent.getAction())) {
            // The app's launch intent is the single entry passed to getActivities below.
            Intent[] intents = new Intent[]{context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())};
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final int smallIcon = CourseResources.DrawableRes2.icon_notification_small;

            // nextInt returns a value from 0 to size minus one, so with the nine hints each index
            // from 0 to 8 has an equal chance.
            int random = new Random().nextInt(hints.size());
            String userContent = hints.get(random);

            Notification notification = NotificationHelper.createDefaultBuilder()
                    .setContentTitle(context.getString(CourseResources.StringRes2.app_name2))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(userContent))
                    .setSmallIcon(smallIcon)
                    .setContentText(userContent)
                    .setContentIntent(
                            PendingIntent.getActivities(context, 0,
                                    intents, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
            // These flags are OR-ed into the built notification, so they add to any defaults the
            // builder already set instead of replacing them.
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // 显示通知
            notificationManager.notify(1, notification);

            HashMap<String, String> param = new HashMap<>();
            param.put("category", "cc");
            UmsTracker.trackAction("show_local_study_notification", param);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            setRemindAlarm(context, true);
        }
    }

    public static void setRemindAlarm(Context context, boolean open) {

    }
}

/*
 * Static navigation helpers for the dispatchers: a login check based on the stored token, opening
 * home, and opening a target so that home sits beneath it.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.overlord.home.api.HomeApi;
import com.liulishuo.plugin.ServiceLocator;

import java.util.List;

public class NavigationHelper {
    public static boolean isUserLoggedIn() {

        // Logged in means the token is neither null nor empty.
        return !TextUtils.isEmpty(ServiceLocator.getService(LoginAndRegisterApi.class).getUser().getToken());
    }


    public static void openHome(Activity activity) {
        Class activityClass = ServiceLocator.getService(HomeApi.class).getHomeActivityClass();
        activity.startActivity(new Intent(activity, activityClass));
    }


    public static void startTarget(Context context, Class targetClass, Bundle bundle) {
        Class activityClass = ServiceLocator.getService(HomeApi.class).getHomeActivityClass();

        final Intent intentHome = new Intent(context, activityClass);
        //如果目标是主页, 直接打开
        if (targetClass == activityClass) {
            intentHome.putExtras(bundle);
            // Flags come from the key_launch_flags entry. When that entry is absent, getInt
            // returns 0, and setFlags(0) leaves the intent with no flags.
            intentHome.setFlags(bundle.getInt("key_launch_flags"));
            context.startActivity(intentHome);
            return;
        }

        Intent intentTarget = new Intent(context,  targetClass);
        intentTarget.putExtras(bundle);
        intentTarget.setFlags(bundle.getInt("key_launch_flags"));

        // 主页已在任务栈底时只打开目标页，否则先打开主页再打开目标页
        boolean homeExists = false;
        // Looks for a running task whose base activity is this app's home page. Tasks of other
        // packages are skipped by the package check.
        final List<ActivityManager.RunningTaskInfo> taskInfoList = ((ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (context.getPackageName().equalsIgnoreCase(runningTaskInfo.baseActivity.getPackageName())) {
                if (activityClass.getName()
                        .equals(runningTaskInfo.baseActivity.getClassName())) {
                    homeExists = true;
                    break;
                }
            }
        }
        if (!homeExists) {
            // When home is not at a task root, both intents are started together so that back from
            // the target lands on home.
            context.startActivities(new Intent[] {intentHome, intentTarget });
        } else {
            context.startActivity( intentTarget);
        }
    }
}

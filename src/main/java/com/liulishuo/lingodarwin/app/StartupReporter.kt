/*
 * Measures one app start and reports it once to UmsTracker. init registers a lifecycle listener
 * that records each created activity's class in order. The boot library then calls onTaskDone with
 * a StartupMetric. Durations are tracked only when the recorded classes are exactly
 * LauncherActivity followed by HomeActivity or SplashActivity, and the metric holds one matching
 * activity; after that, reported blocks further reports. init must run before the first activity
 * is created, or LauncherActivity is missing and nothing is sent.
 */
package com.liulishuo.lingodarwin.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.liulishuo.common.UmsTracker
import com.liulishuo.optimizer.boot.BootCallback
import com.liulishuo.optimizer.boot.StartupMetric
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.overlord.home.main.SplashActivity

object StartupReporter : BootCallback {

    private var reported = false

    /**
     * The listener fills this in creation order, and onTaskDone compares it by index. A start that
     * created anything other than exactly two activities is not reported.
     */
    private val activityClasses = mutableListOf<Class<out Activity>>()

    // >>> activity类不可缺, 否则判定为非默认启动
    private val activityCallback = object : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)

            activityClasses.add(activity.javaClass)

            // 因为只会track一次, 所以超出3个即关闭lifecycle listener
            if (activityClasses.size > 3) {
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(activityCallback)
    }

    override fun onTaskDone(startupMetric: StartupMetric) {
        val isHomeStartup = {
            startupMetric.activityMetrics.size == 1 &&
                    startupMetric.activityMetrics.first().activityClass == HomeActivity::class.java &&
                    activityClasses.size == 2 &&
                    activityClasses[0] == LauncherActivity::class.java &&
                    activityClasses[1] == HomeActivity::class.java
        }

        val isSplashStartup = {
            startupMetric.activityMetrics.size == 1 &&
                    startupMetric.activityMetrics.first().activityClass == SplashActivity::class.java &&
                    activityClasses.size == 2 &&
                    activityClasses[0] == LauncherActivity::class.java &&
                    activityClasses[1] == SplashActivity::class.java
        }

        // >>> 只上报一次
        if (reported) {
            return
        }

        // Example: Launcher then Home are created and the metric holds one Home entry, which gives
        // the home path. A Launcher, Home, Splash sequence matches neither case, so nothing is
        // sent and reported stays false for a later call.
        if (isHomeStartup() || isSplashStartup()) {
            val params = mutableMapOf<String, String>()
            // With processStart 0, initStart 100, initEnd 300, activity start 350 and end 900,
            // this gives full 900 and easy 800. The four segments are 100, 200, 50 and 550, which
            // add up to the full duration.
            params["full_startup_duration"] =
                (startupMetric.activityMetrics.first().endTime - startupMetric.processStartTime).toString()
            params["easy_startup_duration"] =
                (startupMetric.activityMetrics.first().endTime - startupMetric.initStartTime).toString()
            params["processStart_to_initStart_duration"] =
                (startupMetric.initStartTime - startupMetric.processStartTime).toString()
            params["initStart_to_initEnd_duration"] =
                (startupMetric.initEndTime - startupMetric.initStartTime).toString()
            params["initEnd_to_activityStart_duration"] =
                (startupMetric.activityMetrics.first().startTime - startupMetric.initEndTime).toString()
            params["activityStart_to_activityEnd_duration"] =
                (startupMetric.activityMetrics.first().endTime - startupMetric.activityMetrics.first().startTime)
                    .toString()

            params["path"] = if (isHomeStartup()) "home" else "splash"

            for ((key, value) in params) {
                AppLog.debug("StartupReporter", "$key = $value")
            }

            UmsTracker.trackAction("overlord.startup", params)

            reported = true
        }
    }
}

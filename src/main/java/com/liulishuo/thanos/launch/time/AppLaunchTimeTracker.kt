/*
 * Measures app launch time from page lifecycle callbacks and reports it as an AppLaunchTime
 * message. A cold launch starts in markColdLaunch; a hot launch starts when the app returns to the
 * foreground, which is heard only after onPageCreate has added this object as an application state
 * listener. The next onPageStart ends either launch: it fills the builder from LaunchTimeRecorder,
 * then logs, uploads and resets. register() must run first, or no page callbacks arrive.
 */
package com.liulishuo.thanos.launch.time

import android.app.Activity
import com.liulishuo.thanossdk.ActivityListenerRegistry
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.callback.ActivityListener
import com.liulishuo.thanossdk.callback.ApplicationStateListener
import com.liulishuo.thanossdk.utils.CrashHelper
import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.AppLaunchTime
import thanos.Thanos

object AppLaunchTimeTracker : ApplicationStateListener, ActivityListener {

    /**
     * Gathers fields across callbacks for the current launch; a new builder replaces it after each
     * report.
     */
    private var launchTimeBuilder: AppLaunchTime.Builder = AppLaunchTime.Builder()
    /**
     * True from the start of a cold or hot launch until the next onPageStart.
     */
    private var launchInProgress = false

    /**
     * Only onPageCreate during a launch assigns this, so a launch without a page creation keeps
     * the previous value.
     */
    private var launchTracked: Boolean = true

    fun register() {
        ActivityListenerRegistry.addListener(this)
    }

    private fun unboxOrZero(l: Long?): Long = l ?: 0L

    fun markColdLaunch(timestamp: Long) {
        launchTimeBuilder.type(AppLaunchTime.LaunchType.COLD)
        launchTimeBuilder.launch_start_timestamp_usec(timestamp)

        // 记录点
        LaunchTimeRecorder.recordColdLaunchStart(timestamp)

        // 设置 Application 启动时间戳
        CrashHelper.processStartTime = timestamp

        launchInProgress = true
    }

    fun markAppCreated(timestamp: Long) {
        LaunchTimeRecorder.recordAppCreated(timestamp)
    }

    fun markMainActivityCreated(timestamp: Long) {
        LaunchTimeRecorder.recordMainActivityCreated(timestamp)
    }

    override fun onPageCreate(activity: Activity, timestamp: Long, pageId: String?) {
        if (launchInProgress) {
            launchTracked = DebugFlags.isAppLaunchTimeDisabled
            if (launchTracked) {
                // This registration is what lets later foreground changes start hot launches; it
                // runs for every page created during a launch.
                ThanosApi2.getApiInstance().addApplicationStateListener(this)
                LaunchTimeRecorder.recordPageCreate(timestamp)
            }
        }
    }

    override fun onPageStart(activity: Activity, timestamp: Long, pageId: String?) {
        LaunchTimeRecorder.recordPageStart(timestamp)

        if (launchInProgress) {
            // Cleared before the tracked check, so an untracked launch also ends here and later
            // page starts report nothing.
            launchInProgress = false
            if (launchTracked) {
                if (AppLaunchTime.LaunchType.HOT == launchTimeBuilder.type) {
                    // When no hot start was recorded, page creation is the start, e.g. page create
                    // 2,000,000 and page start 2,350,000 give page load and hot launch durations
                    // of 350,000.
                    if (LaunchTimeRecorder.getHotStartUsec() != 0L) {
                        launchTimeBuilder.launch_start_timestamp_usec(LaunchTimeRecorder.getHotStartUsec())
                    } else {
                        launchTimeBuilder.launch_start_timestamp_usec(LaunchTimeRecorder.getPageCreateUsec())
                    }

                    launchTimeBuilder.page_load_duration_usec(LaunchTimeRecorder.getPageStartUsec() - unboxOrZero(launchTimeBuilder.launch_start_timestamp_usec))
                    launchTimeBuilder.hot_launch_duration_usec(LaunchTimeRecorder.getPageStartUsec() - unboxOrZero(launchTimeBuilder.launch_start_timestamp_usec))
                } else {
                    // For example, process 100, app created 300, main activity 500, page create
                    // 520 and page start 800 give durations of 200, 200, 280 and 700.
                    launchTimeBuilder.initialize_duration_usec(LaunchTimeRecorder.getAppCreatedUsec() - LaunchTimeRecorder.getProcessStartUsec())
                    launchTimeBuilder.create_duration_usec(LaunchTimeRecorder.getMainActivityCreatedUsec() - LaunchTimeRecorder.getAppCreatedUsec())
                    launchTimeBuilder.page_load_duration_usec(LaunchTimeRecorder.getPageStartUsec() - LaunchTimeRecorder.getPageCreateUsec())
                    launchTimeBuilder.cold_launch_duration_usec(LaunchTimeRecorder.getPageStartUsec() - LaunchTimeRecorder.getProcessStartUsec())
                }

                launchTimeBuilder.page_id(pageId)
                val trackedLaunchTime = launchTimeBuilder.build()

                trackedLaunchTime.logLaunchTime()
                ByteString.of(*trackedLaunchTime.encode()).uploadLaunchTime()

                LaunchTimeRecorder.reset()
                launchTimeBuilder = AppLaunchTime.Builder()

            }
        }
    }

    override fun onPageResume(activity: Activity, timestamp: Long, pageId: String?) {
        if (launchInProgress && launchTracked) {
            LaunchTimeRecorder.recordPageResume(timestamp)
        }
    }

    override fun onAppBackgroundChanged(isInBackground: Boolean) {
        if (isInBackground.not()) {
            launchInProgress = true
            launchTimeBuilder.type(AppLaunchTime.LaunchType.HOT)
        }
    }

    private fun ByteString.uploadLaunchTime() {
        // Sets a property provider that wraps this launch's bytes in a Thanos message named
        // AppLaunchTime and returns it encoded.
        ThanosApi2.getApiInstance().setPropertyProvider { common_property ->
            val thanos = Thanos.Builder()
                .common_property(common_property)
                .message_name("AppLaunchTime")
                .message_bytes(this)
                .build()

            thanos.encode()
        }
    }

    private fun AppLaunchTime.logLaunchTime() {
        ThanosSelfLog.d(source = "CollectAppLaunchTime") { this.toString() }
    }
}

/*
 * Sets up the Ums analytics agent and sends app lifecycle and user events to UmsTracker.
 * initialize configures the agent with the server, key and device details and adds common fields
 * sent with events. It also registers a listener with AnalyticsCenter, so foreground and
 * background switches become wake-up and sleep events. onUserRegistered records a login and can
 * record a registration action, and flush records a logout.
 */
package com.liulishuo.lingodarwin.center.analytics

import android.app.Application
import com.liulishuo.common.UmsAgent
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.overload.huawei.api.HuaweiApi
import com.liulishuo.plugin.ServiceLocator

object DarwinAnalytics {
    fun initialize(
        app: Application,
        debug: Boolean,
        umsKey: String?,
        umsUrl: String,
        appId: String,
        umsPwd: String,
        channel: String,
        deviceId: String,
        umsReportUrl: String
    ) {
        UmsAgent.getInstance().init(
            app,
            umsUrl,
            appId,
            umsPwd,
            umsKey,
            channel,
            deviceId,
            umsReportUrl
        )
        UmsAgent.getInstance().setDebug(debug)
        UmsAgent.getInstance().putCommonData("package_name", "com.liulishuo.lingodarwin")

        // Only Huawei builds add the huawei_channel field, whose value comes from the HuaweiApi
        // service found through ServiceLocator.
        if (AppConfig.isHuawei()) {
            val huaweiApiId = ServiceLocator.get(HuaweiApi::class.java)
                .getAppId(app)
            AppLogger.log("DWAnalytics", "dz[huawei track id is %s]", huaweiApiId)
            UmsAgent.getInstance().putCommonData("huawei_channel", huaweiApiId)
        }

        // After this, onAppForeground and onAppBackground also run on AnalyticsCenter switch
        // events, not only on direct calls.
        AnalyticsCenter.getInstance().addListener(AppLifecycleListener())
    }

    fun onUserRegistered(userId: String, deviceId: String, sendRegisterEvent: Boolean) {
        UmsTracker.onUserLogin(userId)
        // The login is recorded either way; register_success, with device and user ids, is sent
        // only when sendRegisterEvent is true.
        if (sendRegisterEvent) {
            UmsTracker.trackAction(
                "register_success",
                mapOf("device_id" to deviceId, "user_id" to userId)
            )
        }
    }

    fun onAppForeground() {
        UmsTracker.trackWakeUpEvent()
    }

    fun onAppBackground() {
        UmsTracker.trackSleepEvent()
    }

    fun flush() {
        UmsTracker.onUserLogout()
    }

    private class AppLifecycleListener : AnalyticsCenter.SwitchListener {
        override fun onBackground() {
            DarwinAnalytics.onAppBackground()
        }

        override fun onForeground() {
            DarwinAnalytics.onAppForeground()
        }
    }
}

/*
 * Wraps the AppsFlyer SDK. init turns on debug logging for debug builds, sets the device id,
 * initializes with the key and starts tracking, then sets the customer user id when one is given.
 * createEvent returns a builder that gathers named parameters and sends them as one in-app event
 * through the same singleton, so init is meant to run first.
 */
package com.liulishuo.lingodarwin.center.analytics2

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.app.AppConfig

object AnalyticsTracker {

    @JvmStatic
    fun init(app: Application, userId: String) {
        // Every call goes through AppsFlyerLib.getInstance(), so init, user id and events all reach the same tracker
        // instance.
        AppsFlyerLib.getInstance().let {
            val debug = AppConfig.isDebug()
            if (debug) {
                it.setDebugLog(true)
            }
            it.setAndroidIdData(ContextHelper.getDeviceId(app))
            it.init("YOUR_APPSFLYER_DEV_KEY", null, app)
            it.startTracking(app)
            // 设置用户uid，仅当uid有意义时调用
            if (userId.isNotEmpty()) {
                AppsFlyerLib.getInstance().setCustomerUserId(userId)
            }
        }
    }

    @JvmStatic
    fun createEvent(event: String): EventBuilder {
        return EventBuilder(event)
    }

    class EventBuilder(private val eventName: String) {
        /**
         * Calling addParam again with the same name overwrites the earlier value.
         */
        private val params = HashMap<String, Any>()

        fun addParam(name: String, value: Any): EventBuilder {
            params[name] = value
            return this
        }

        fun send(cxt: Context) {
            // Can be called more than once, and each call reports the current map; if addParam was
            // never called, an event with no parameters is sent.
            AppsFlyerLib.getInstance().trackEvent(cxt, eventName, params)
        }
    }
}

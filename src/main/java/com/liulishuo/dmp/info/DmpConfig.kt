/*
 * Holds process-wide settings in static companion fields: an app id, a context, timeout and retry
 * values and a debug flag. The context stays null until init receives a non-null one.
 */
package com.liulishuo.dmp.info

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.liulishuo.dmp.network.NetworkContext

@SuppressLint("StaticFieldLeak")
class DmpConfig {

    companion object {

        /**
         * Reading APP_ID before anything assigns it throws, because it is lateinit.
         */
        lateinit var APP_ID: String

        var context: Context? = null

        private var application: Application? = null

        // timeout config
        var timeoutMs: Int = 30000

        // retry count config
        var retryCount: Int = 2

        var isDebug: Boolean = false

        fun setApplication(application: Application?) {
            DmpConfig.application = application
        }

        // keeps the first application context and shares it with the network layer
        fun init(context: Context?) {

            // Only the first non-null context is kept, and later calls leave it unchanged.
            if (DmpConfig.context == null) {
                when(context) {
                    is Application -> {
                        setApplication(context)
                        DmpConfig.context = context
                    }
                    else -> {
                        // A non-Application context is reduced to its application context, so the
                        // static field never holds an activity.
                        val appCxt = context?.applicationContext
                        DmpConfig.context = appCxt
                        (appCxt as? Application)?.let { setApplication(it) }
                    }
                }
            }
            if (NetworkContext.mContext == null && context != null) {
                NetworkContext.mContext = context.applicationContext
            }
        }
    }

}

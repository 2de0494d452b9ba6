/*
 * Provides a HuaweiApi plugin for tests. Its queryUserInfo hands the shared answer straight to the
 * callback on the caller's thread. register maps HuaweiApi to this class in ServiceLocator and
 * registers it, and tests set answer before each query.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.prelude

import android.app.Activity
import android.app.Application
import android.content.Context
import com.liulishuo.havok.HavokBridge
import com.liulishuo.overload.huawei.api.HuaweiApi
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator

/** The host's Huawei account service in tests: it answers [answer] to a user query. */
class TestHuaweiPlugin : Plugin, HuaweiApi {
    companion object {
        /**
         * Volatile, so a value set on one thread is seen by a query running on another. It starts
         * as a failure, so a query made before any answer is set fails.
         */
        @Volatile
        var answer: Result<Map<String, Any?>> = Result.failure(IllegalStateException("no answer"))

        fun register(context: Context) {
            ServiceLocator.registerClasses(mapOf(HuaweiApi::class.java to TestHuaweiPlugin::class.java))
            ServiceLocator.register(context, HuaweiApi::class.java)
        }
    }

    /**
     * The plugin serves itself as its own API object.
     */
    override fun getApi(): Any = this
    override fun checkUpdate(activity: Activity) {}
    override fun getAuthenticator(): HavokBridge? = null
    override fun init(application: Application) {}
    override fun isAvailable() = true
    override fun queryUserInfo(activity: Activity, callback: (Result<Map<String, Any?>>) -> Unit) {
        callback(answer)
    }
    override fun getAppId(context: Context): String = "app-1"
}

/*
 * Wraps HMSAgent behind a singleton whose isInit flag gates sign-in and update checks, so init
 * must run first. The flag is set only when the app channel equals "Huawei" ignoring case, or when
 * HMS reports itself available. signIn connects, then requests sign-in and reports through
 * SignInCallback as a Result holding a profile map. checkUpdate runs only on the Huawei channel
 * and asks for an update after a successful connect.
 */
package com.liulishuo.overload.huawei.util

import android.app.Activity
import android.app.Application
import android.content.Context
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.common.handler.ConnectHandler
import com.huawei.android.hms.agent.hwid.handler.SignInHandler
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.overload.huawei.HuaweiLog
import java.io.IOException

object HuaweiUtils {
    private var TAG = "HuaweiUtils"
    private var application: Application? = null
    private var channel = "Huawei"

    private var isInit = false

    fun init(application: Application) {
        if (isHuaweiChannel() || isHmsAvailable(application)) {
            isInit = true
            HMSAgent.init(application)
        }
        // The application is stored even when HMS is not initialized.
        this.application = application
    }

    fun checkUpdate(activity: Activity) {
        if (isInit && isHuaweiChannel()) HMSAgent.connect(activity, ConnectActivityHandler(activity))
    }

    fun signIn(activity: Activity, callback: (Result<Map<String, Any?>>) -> Unit) {
        if (isInit) {
            // The connection result is only logged, and sign-in is requested right away without
            // waiting for onConnect.
            HMSAgent.connect(activity, ConnectLogger)
            HMSAgent.Hwid.signIn(true, SignInCallback(callback))
        } else {
            // Without init, the caller gets a failure at once instead of a call into HMSAgent.
            callback.invoke(Result.failure(IllegalStateException("hms is not initialized")))
        }
    }

    fun isHmsAvailable(context: Context): Boolean {
        return try {
            // True only when the check returns 0. Any exception it throws counts as unavailable.
            HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context, 0) == 0
        } catch (err: Exception) {
            false
        }
    }

    fun isAvailable(): Boolean {
        // Uses the global app context, not the application stored by init.
        return isHuaweiChannel() || isHmsAvailable(DWApplicationContext.getApp())
    }

    fun isHuaweiChannel(): Boolean {
        // Compared ignoring case, so a channel of "huawei" or "HUAWEI" also matches.
        return channel.equals(AppConfig.getChannel(DWApplicationContext.getApp()), ignoreCase = true)
    }

    private object ConnectLogger : ConnectHandler {

        override fun onConnect(resultCode: Int) {
            HuaweiLog.debug(HuaweiUtils.TAG, "hms connect code is $resultCode")
        }
    }

    private class ConnectActivityHandler(private val activity: Activity) : ConnectHandler {

        override fun onConnect(resultCode: Int) {
            // The update check runs only after a connect that returns code 0; other codes do
            // nothing.
            if (resultCode == 0) {
                HMSAgent.checkUpdate(activity)
            }
        }
    }

    private class SignInCallback(
        private val callback: (Result<Map<String, Any?>>) -> Unit
    ) : SignInHandler {

        override fun onResult(resultCode: Int, result: SignInHuaweiId?) {
            handleResult(resultCode, result)
        }

        private fun handleResult(resultCode: Int, result: SignInHuaweiId?) {
            // Success needs both code 0 and a non-null result. The map then carries uid,
            // accessToken, openId, displayName and photoUrl.
            if (resultCode == 0 && result != null) {
                callback.invoke(
                    Result.success(
                        mapOf(
                            "uid" to result.uid,
                            "accessToken" to result.accessToken,
                            "openId" to result.openId,
                            "displayName" to result.displayName,
                            "photoUrl" to result.photoUrl
                        )
                    )
                )
            } else {
                // On any other outcome, the code and the result's string form go into the
                // IOException message.
                callback.invoke(Result.failure(IOException("sign in result code: $resultCode result: $result")))
            }
        }
    }
}

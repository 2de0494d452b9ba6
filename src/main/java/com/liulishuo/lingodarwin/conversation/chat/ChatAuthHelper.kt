package com.liulishuo.lingodarwin.conversation.chat

import android.net.Uri
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * ChatAuth helper.
 */
object ChatAuthHelper {

    /**
     * Build the chat url.
     */
    fun buildChatUrl(peerId: String?): String {
        val uri = Uri.parse(ApiHost.apolloWsUrl)
        val uriBuilder = uri.buildUpon()
        uriBuilder?.apply {
            appendQueryParameter("appId", AppConfig.appId)
            appendQueryParameter("deviceId", ContextHelper.getDeviceId(AppContext.applicationLegacy))
            appendQueryParameter("sDeviceId", ContextHelper.getSDeviceId(AppContext.applicationLegacy))
            appendQueryParameter("token", DWApi.token)
            peerId?.let {
                appendQueryParameter("peerId", it)
            }
        }
        val url = uriBuilder?.build()?.toString() ?: ""
        ConversationLogger.logInfo("ChatHelper", "chat url is $url")
        return url
    }

    /**
     * Build the session key.
     */
    fun buildSessionKey(ts: Long, userId: String): String {
        val keyPrimary = ApiHost.appKeyPrimary
        val keySecondary = ApiHost.appKeySecondary
        val str = "$keyPrimary:$keySecondary:$ts:${userId}"
        val decrypted = MessageDigest.getInstance("SHA-256").digest(str.toByteArray(charset("UTF-8")))
        return "$keyPrimary:${DensityUtils.toHex(decrypted)}"
    }

    /**
     * Return a new random UUID string.
     */
    fun newUuid(): String {
        return "${UUID.randomUUID()}".replace("", "")
    }

    /**
     * Start a repeating timer with the given period and callback.
     */
    fun startTimer(period: Long, callback: () -> Unit): Disposable {
        return Observable.interval(
            period, TimeUnit.MILLISECONDS
        ).timeInterval()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.currentLooper())
            .subscribe {
                callback.invoke()
            }
    }

    /**
     * Cancel the timer.
     */
    fun cancelTimer(timer: Disposable?) {
        if (null != timer && !timer.isDisposed) {
            timer.dispose()
        }
    }
}

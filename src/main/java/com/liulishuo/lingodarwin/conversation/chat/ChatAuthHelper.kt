/*
 * Builds the values a chat connection needs and runs a repeating timer for it. buildChatUrl takes
 * the websocket host from ApiHost and adds app, device and token query parameters. buildSessionKey
 * hashes the two app keys with a timestamp and user id. startTimer returns an RxJava Disposable
 * that the caller keeps and later passes to cancelTimer. The object keeps no state of its own.
 */
package com.liulishuo.lingodarwin.conversation.chat

import android.net.Uri
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.toHex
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
        val uri = Uri.parse(ApiHost.getApolloWsUrl())
        val uriBuilder = uri.buildUpon()
        uriBuilder?.apply {
            appendQueryParameter("appId", AppConfig.getAppId())
            appendQueryParameter("deviceId", ContextHelper.getDeviceId(AppContext.getApplicationLegacy()))
            appendQueryParameter("sDeviceId", ContextHelper.getSDeviceId(AppContext.getApplicationLegacy()))
            appendQueryParameter("token", DWApi.getToken())
            // The peerId parameter is added only when peerId is non-null; a null peerId gives a
            // URL with just the app, device and token parameters.
            peerId?.let {
                appendQueryParameter("peerId", it)
            }
        }
        val url = uriBuilder?.build()?.toString() ?: ""
        ConversationLogger.logInfo("ChatHelper", "chat url is $uri, peerId: $peerId")
        return url
    }

    /**
     * Build the session key.
     */
    fun buildSessionKey(ts: Long, userId: String): String {
        val keyPrimary = ApiHost.getAppKeyPrimary()
        val keySecondary = ApiHost.getAppKeySecondary()
        // Fields are joined with colons in a fixed order, so both sides must use the same order;
        // for example keys "a" and "b", ts 1000 and user "u" give "a:b:1000:u".
        val str = "$keyPrimary:$keySecondary:$ts:${userId}"
        val decrypted = MessageDigest.getInstance("SHA-256").digest(str.toByteArray(charset("UTF-8")))
        // The primary key goes out in clear as a prefix, and the SHA-256 digest follows it in the
        // hex form produced by toHex.
        return "$keyPrimary:${decrypted.toHex()}"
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
        // The interval fires its first tick one full period after subscribing, not at once, and
        // keeps ticking until the returned Disposable is disposed.
        return Observable.interval(
            period, TimeUnit.MILLISECONDS
        ).timeInterval()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getCurrentLooperScheduler())
            .subscribe {
                callback.invoke()
            }
    }

    /**
     * Cancel the timer.
     */
    fun cancelTimer(timer: Disposable?) {
        // A null or already disposed timer is ignored, so calling this twice is harmless.
        if (null != timer && !timer.isDisposed) {
            timer.dispose()
        }
    }
}

package com.liulishuo.lingodarwin.customtocustom.data.remote

import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.customtocustom.di.C2CModule
import com.liulishuo.lingodarwin.customtocustom.util.C2CLogger
import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.data.remote.api.C2CApiService
import com.liulishuo.rxwebsocket.RxWebSocket
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.Response
import okio.ByteString

/**
 * 基于 WebSocket 的远端数据源，调用 connect() 之前的 WebSocket 相关方法均返回错误
 */
class ActualC2CRemoteDataSource : C2CRemoteSource {

    /**
     * Stays null until connect() runs; every WebSocket method falls back to an error stream while
     * it is null.
     */
    private var rxWebSocket: RxWebSocket? = null

    override fun fetchConfig(): Single<C2CConfig> {
        return DWApi.create(C2CApiService::class.java).fetchConfig()
    }

    override fun fetchProfile(): Single<UserC2CProfile> {
        return DWApi.create(C2CApiService::class.java).fetchProfile()
    }

    override fun onOpen(): Flowable<Response> {
        // Returns an error stream rather than throwing, so callers fail through their
        // subscription.
        return rxWebSocket?.observeOpen() ?: Flowable.error(Throwable("rxWebSocket 还未初始化，请先调用 connect()"))
    }

    override fun onClosed(): Flowable<String> {
        return rxWebSocket?.observeClosed()
            ?.map { it.reason ?: "" }
            ?: Flowable.error(Throwable("rxWebSocket 还未初始化，请先调用 connect()"))
    }

    /**
     * 失败原因，若无信息则为""
     */
    override fun onFailure(): Flowable<String> {
        // Prefers the throwable's message, then the HTTP response message, and yields an empty
        // string when neither exists, so subscribers never receive null.
        return rxWebSocket?.observeFailure()
            ?.map { it.throwable?.message ?: it.response?.message() ?: "" }
            ?: Flowable.error(Throwable("rxWebSocket 还未初始化，请先调用 connect()"))
    }

    override fun onBinaryMessage(): Flowable<ByteString> {
        return rxWebSocket?.observeBinaryMessages()
            ?: Flowable.error(Throwable("rxWebSocket 还未初始化，请先调用 connect()"))
    }

    /**
     * Each call closes the previous socket, then builds and connects a new socket and replaces
     * the reference. The socket connects on the main thread's next turn, after the caller (on the
     * main thread) has subscribed to its open and failure: an event before that was lost.
     */
    override fun connect(webSocketUrl: String) {
        rxWebSocket?.close()?.subscribe({ }, { })
        rxWebSocket = C2CModule
            .createWebSocket(webSocketUrl)
            .also { SchedulerProvider.mainThread().scheduleDirect(it::connect) }
    }


    override fun sendMessage(content: ByteString): Single<Boolean> {
        C2CLogger.logDebug("ActualC2CRemoteDataSource", "sendMessage $content")
        // Logs the payload before the null check, so a send attempted before connect() is still
        // logged.
        return rxWebSocket?.send2(content) ?: Single.error(Throwable("rxWebSocket 还未初始化，请先调用 connect()"))
    }

    override fun close(): Single<Boolean> {
        return rxWebSocket?.close() ?: Single.error(Throwable("rxWebSocket 还未初始化，请先调用 connect()"))
    }
}

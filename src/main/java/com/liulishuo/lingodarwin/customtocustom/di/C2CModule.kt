/*
 * Builds this feature's data objects: a new repository backed by ActualC2CRemoteDataSource on each
 * call, and RxWebSockets that use the OkHttp client from DWApi's shared instance with the retry
 * count set to zero.
 */
package com.liulishuo.lingodarwin.customtocustom.di

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.customtocustom.data.C2CRepository
import com.liulishuo.lingodarwin.customtocustom.data.remote.ActualC2CRemoteDataSource
import com.liulishuo.rxwebsocket.RxWebSocket

internal object C2CModule {

    fun createRepository(): C2CRepository = C2CRepository(ActualC2CRemoteDataSource())

    fun createWebSocket(url: String): RxWebSocket {
        return RxWebSocket.Builder(url)
            .setClient(DWApi.getInstance().getOkHttpClient())
            .setRetryTimes(0)
            .build()
    }
}

/*
 * Forwards every C2CRemoteSource call unchanged to the remote source given to the constructor,
 * with no caching or transformation. Because it implements the same interface, it can be used
 * wherever a C2CRemoteSource is expected. Config and profile arrive as Singles. connect returns
 * nothing, and socket events come through the separate Flowable methods.
 */
package com.liulishuo.lingodarwin.customtocustom.data

import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.data.remote.C2CRemoteSource
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.Response
import okio.ByteString

class C2CRepository(remoteDataSource: C2CRemoteSource) : C2CRemoteSource {

    private val remote = remoteDataSource

    override fun fetchConfig(): Single<C2CConfig> = remote.fetchConfig()

    override fun fetchProfile(): Single<UserC2CProfile> = remote.fetchProfile()

    override fun connect(webSocketUrl: String) {
        remote.connect(webSocketUrl)
    }

    override fun sendMessage(content: ByteString): Single<Boolean> = remote.sendMessage(content)

    override fun close(): Single<Boolean> = remote.close()

    override fun onOpen(): Flowable<Response> = remote.onOpen()

    override fun onClosed(): Flowable<String> = remote.onClosed()

    override fun onFailure(): Flowable<String> = remote.onFailure()

    override fun onBinaryMessage(): Flowable<ByteString> = remote.onBinaryMessage()
}

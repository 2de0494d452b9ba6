package com.liulishuo.lingodarwin.customtocustom.data

import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.data.remote.C2CRemoteSource
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.Response
import okio.ByteString

/**
 * Passes every call straight to the remote source. This lets callers depend on the repository
 * instead of a concrete data source.
 */
internal class C2CRepository(remoteDataSource: C2CRemoteSource) : C2CRemoteSource {

    private val remote = remoteDataSource

    override fun fetchEnabled(): Single<Boolean> = remote.fetchEnabled()

    override fun fetchConfig(): Single<C2CConfig> = remote.fetchConfig()

    override fun observeRecording(): Flowable<ByteString> = remote.observeRecording()

    override fun observeStatus(): Flowable<String> = remote.observeStatus()

    override fun observeMessage(): Flowable<String> = remote.observeMessage()

    override fun observeResponse(): Flowable<Response> = remote.observeResponse()

    override fun fetchProfile(): Single<UserC2CProfile> = remote.fetchProfile()

    /**
     * Sends the recording bytes through the remote source. The result reports whether the upload
     * was accepted.
     */
    override fun uploadRecording(content: ByteString): Single<Boolean> =
        remote.uploadRecording(content)

    override fun setUserId(webSocketUrl: String) {
        remote.setUserId(webSocketUrl)
    }
}

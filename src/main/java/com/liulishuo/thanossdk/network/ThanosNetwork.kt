/*
 * Holds one OkHttp client that adds Basic auth, built from the app id and secret, to every
 * request. It also hands upload work out to registered listeners. The interceptor is added to the
 * supplied builder before build, so every call made through okHttpClient carries the header.
 * register must run before notifyUploadListeners, or the list is empty and nothing is uploaded.
 */
package com.liulishuo.thanossdk.network

import android.util.Base64
import com.liulishuo.thanossdk.ConfigReader
import com.liulishuo.thanossdk.PreferenceStore
import com.liulishuo.thanossdk.callback.UploadListener
import com.liulishuo.thanossdk.utils.NetworkState
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class ThanosNetwork internal constructor(
    private val appId: String,
    val config: PreferenceStore,
    private val appSecret: String,
    private val okHttpBuilder: OkHttpClient.Builder
) {
    private val TAG = "ThanosNetwork"

    val okHttpClient: OkHttpClient

    init {
        okHttpBuilder.addInterceptor(Interceptor { chain ->
            val original = chain.request()

            val requestBuilder = original.newBuilder()
                .method(original.method(), original.body())
            // header replaces any Authorization value the request already had.
            requestBuilder.header("Authorization", buildBasicAuth())

            chain.proceed(requestBuilder.build())
        })
        okHttpClient = okHttpBuilder.build()
    }

    /**
     * Listeners run in the order they were added. After register, that is logs first, then
     * crashes.
     */
    private val uploadListeners: ArrayList<UploadListener> = ArrayList()

    fun register() {
        add(LogFileUploader())
        add(CrashFileUploader())
    }

    fun add(iUploadListener: UploadListener) {
        uploadListeners.add(iUploadListener)
    }

    fun fetchConfig(userId : String?,callback: Callback) {
        config.buildConfigRequest(userId)?.let { request ->
            ThanosSelfLog.d(TAG) { "getConfig use UserId = $userId" }
            // The call is asynchronous. If the request cannot be built, nothing is sent and the
            // callback is never invoked.
            okHttpClient.newCall(request).enqueue(callback)
        }
    }

    fun notifyUploadListeners() {
        val isOnlyWifi = ConfigReader.read(config,ConfigReader.onlyWifiKey()) as Boolean
        val isInWifi = NetworkState.isWifiConnected()
        ThanosSelfLog.d(TAG) { "isOnlyWifi = $isOnlyWifi, isInWifi = $isInWifi " }
        // This is a coarse gate. Each uploader checks the same setting again before it sends
        // anything.
        if (isOnlyWifi && !isInWifi) {
            return
        }
        for (item in uploadListeners) {
            // Listeners run one after another on the calling thread, and their uploads use
            // blocking execute calls.
            item.upload(this)
        }
    }

    private fun buildBasicAuth(): String {
        val basicAuthRaw: ByteArray = "$appId:$appSecret".toByteArray()
        // NO_WRAP keeps a line break out of the header. For example, id "a" and secret "b" give
        // "a:b", which becomes "Basic YTpi".
        return "Basic " + Base64.encodeToString(basicAuthRaw, Base64.NO_WRAP)
    }
}

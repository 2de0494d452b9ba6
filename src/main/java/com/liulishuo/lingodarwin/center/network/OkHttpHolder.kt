package com.liulishuo.lingodarwin.center.network

import android.content.Context
import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the app's base OkHttp client, set up once at start ([init]) with this device's id: every
 * request it sends carries the app's User-Agent and the device id ([DEVICE_ID_HEADER]). DWApi's
 * clients are built on it, so they share its connection pool and these headers.
 */
object OkHttpHolder {
    const val DEVICE_ID_HEADER = "X-Device-Id"

    @Volatile
    private var client: OkHttpClient? = null

    @Volatile
    var deviceId: String? = null
        private set

    private val commonHeaders = Interceptor { chain ->
        val builder = chain.request().newBuilder()
        UserAgentUtils.getUserAgent()?.let { builder.header("User-Agent", it) }
        deviceId?.takeIf { it.isNotEmpty() }?.let { builder.header(DEVICE_ID_HEADER, it) }
        chain.proceed(builder.build())
    }

    @JvmStatic
    fun init(context: Context, deviceId: String) {
        this.deviceId = deviceId
        getClient()
    }

    /** The base client; built on first use (also before [init], then without a device id). */
    @JvmStatic
    fun getClient(): OkHttpClient {
        client?.let { return it }
        synchronized(this) {
            return client ?: OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(commonHeaders)
                .build()
                .also { client = it }
        }
    }
}

/*
 * Supplies the OkHttpClient for OSS uploads; the default client follows no redirects, never
 * retries failed connections and uses no cache.
 */
package com.liulishuo.uploader.aliyun

import okhttp3.Dispatcher
import okhttp3.OkHttpClient

interface HttpClientFactory {
    fun build(): OkHttpClient

    companion object {
        val default: HttpClientFactory = object : HttpClientFactory {
            override fun build(): OkHttpClient {
                val clientBuilder = OkHttpClient().newBuilder()
                val client = clientBuilder
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .retryOnConnectionFailure(false)
                    .cache(null)
                // Each build call creates its own Dispatcher, capping that client at five requests
                // running at once.
                val dispatcher = Dispatcher()
                dispatcher.maxRequests = 5
                return client
                    .dispatcher(dispatcher)
                    .build()
            }

        }
    }
}

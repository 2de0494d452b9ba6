/*
 * Builds a canary repository for a given environment by wiring together a Retrofit API bound to
 * that environment's host and the shared OkHttp client, a cache backed by the environment, and an
 * action store that uses the supplied token provider. The remote source and the action store
 * receive the same cache instance, so cached canaries and recorded actions live in one
 * environment's storage. The companion helpers construct the factory, one of them taking the HTTP
 * client from an existing Retrofit instance.
 */
package com.liulishuo.canary.retrofit

import com.google.gson.Gson
import com.liulishuo.canary.CanaryEnvironment
import com.liulishuo.canary.CanarySourceFactory
import com.liulishuo.canary.data.CanaryDataSource
import com.liulishuo.canary.data.remote.CanaryRepository
import com.liulishuo.canary.data.remote.RetrofitCanarySource
import com.liulishuo.canary.retrofit.data.datasource.ActionStore
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CanaryRepositoryFactory(private val okHttpClient: OkHttpClient,
                              private val tokenProvider :()->String) :
    CanarySourceFactory {
  override fun getRepository(gray50: CanaryEnvironment): CanaryDataSource {
    return createRepository(gray50)
  }

  fun createRepository(gray50: CanaryEnvironment): CanaryRepository {
    // The async RxJava2 adapter makes calls run through the client's asynchronous enqueue rather
    // than blocking the subscribing thread.
    val canaryApi = Retrofit.Builder().baseUrl(gray50.getHost()).client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
        .addConverterFactory(GsonConverterFactory.create()).build().create(
            CanaryApi::class.java)
    // A single instance is shared by both consumers below.
    val grayCache = GrayCanaryCache(gray50)
    val canaryRemoteSource = RetrofitCanarySource(canaryApi,
        grayCache)
    val actionStore = ActionStore(grayCache,tokenProvider)
    return CanaryRepository(canaryRemoteSource, actionStore)
  }

  companion object {
    val mapper = GsonMapper(Gson())

    fun create(okHttpClient: OkHttpClient,token:()->String): CanarySourceFactory {
      return CanaryRepositoryFactory(okHttpClient,token)
    }

    /** A factory whose requests go through the HTTP client of [retrofit] (the app's client). */
    fun createSourceFactory(retrofit: Retrofit, token: () -> String): CanarySourceFactory {
      // When the call factory is not an OkHttpClient, a new default client is used, which carries
      // none of the app client's settings.
      return create(retrofit.callFactory() as? OkHttpClient ?: OkHttpClient(), token)
    }
  }
}

/*
 * Reports a PerformanceEntry as a Retrofit GET to the collect endpoint, tagged with the app, its
 * version and a perfKey built from the entry. api, app and version are lateinit, so all three must
 * be set before report runs. Each call is enqueued asynchronously with this object as its
 * callback, and both success and failure are ignored.
 */
package com.liulishuo.performance

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

class PerformanceReporter : Callback<Void> {

  interface PerformanceApi {
    @GET("collect?platform=android&type=appPerf")
    fun collect(
        @Query("app") app: String,
        @Query("perfKey") perfKey: String,
        @Query("appVer") appVer: String,
        @Query("perfValue") perfValue: Long
    ): Call<Void>
  }

  lateinit var api: PerformanceApi

  lateinit var app: String

  lateinit var version: String

  /**
   * 构建网络请求
   */
  fun PerformanceEntry.buildCall(): Call<Void> {
    // perfKey is eventName alone when suffix is blank, otherwise eventName_suffix. For example,
    // "launch" and "cold" give "launch_cold".
    return api.collect(
        app = app,
        perfKey = eventName + suffix.takeIf { it.isNotBlank() }?.let { "_$it" }.orEmpty(),
        appVer = version,
        perfValue = duration
    )
  }

  fun PerformanceEntry.report() {
    buildCall().enqueue(this@PerformanceReporter)
  }

  override fun onFailure(call: Call<Void>, e: Throwable) {
    // do nothing.
  }

  override fun onResponse(call: Call<Void>, response: Response<Void>) {
    // do nothing.
  }
}

/*
 * Builds and sends the latest-patch query, and forwards patch downloads to DownloadUtils.
 * requestLatestPatch picks the staging or production endpoint from the debug flag, adds appId,
 * appVersion, channel and sdkInt as query parameters, and enqueues a GET request. OkHttp runs the
 * callback on its own thread, not the main thread. If the URL does not parse, no request is sent
 * and the callback is never invoked.
 */
package com.liulishuo.oktinker.api

import android.os.Build
import com.liulishuo.oktinker.OKTinkerManager
import com.liulishuo.oktinker.util.DownloadUtils
import com.tencent.tinker.lib.util.TinkerLog
import java.io.File
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

object TinkerApi {

  fun requestLatestPatch(appId: Int, appVersion: Int,
      channel: String?, responseCallback: Callback) {
    val client = OkHttpClient()
    // OKTinkerManager.isDebug() throws if install() has not run.
    val url = if (OKTinkerManager.isDebug()) {
      "http://staging.patch-server.example/p/api/v1/tk/latest"
    } else "https://patch-server.example/p/api/v1/tk/latest"
    val httpBuilder = HttpUrl.parse(url)?.newBuilder()
    httpBuilder?.addQueryParameter("appId", appId.toString())
    httpBuilder?.addQueryParameter("appVersion", appVersion.toString())
    httpBuilder?.addQueryParameter("channel", channel)
    httpBuilder?.addQueryParameter("sdkInt", Build.VERSION.SDK_INT.toString())
    val requestUrl = httpBuilder?.build()
    TinkerLog.i("TinkerApi", "request url is ${requestUrl}")
    // When parsing failed, requestUrl is null and the method returns quietly.
    requestUrl?.let {
      val request = Request.Builder().url(requestUrl).get().build()
      client.newCall(request).enqueue(responseCallback)
    }
  }

  fun downloadPatch(patchUrl: String, patchFile: File, downloadListener: DownloadUtils.DownloadListener2) {
    DownloadUtils.download(patchUrl, patchFile, downloadListener)
  }

}

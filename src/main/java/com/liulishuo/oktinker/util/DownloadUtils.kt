/*
 * Downloads a file over HTTP with a new OkHttpClient on the calling thread and reports the result
 * through an optional listener. download prepares the destination by creating parent directories
 * and deleting any old file. It then runs the request synchronously and passes the response to
 * saveResponse. saveResponse streams a 200 body into a temporary sibling file and renames it onto
 * the destination. Any exception thrown along the way is caught in download and sent to onError.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.liulishuo.oktinker.util

import com.tencent.tinker.lib.util.TinkerLog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Okio
import java.io.File

object DownloadUtils {

  interface DownloadListener2 {
    fun onSuccess()
    fun onError(e: Exception)
  }

  fun download(url: String, desFile: File, listener: DownloadListener2?) {
    try {
      val desParentFile = desFile.parentFile
      val desFileName = desFile.name
      if (desParentFile != null && !desParentFile.exists()) {
        desParentFile.mkdirs()
      }
      if (desFile.exists()) {
        desFile.delete()
      }
      val request = Request.Builder().url(url).build()

      val call = OkHttpClient().newCall(request)
      // execute blocks the calling thread until the response arrives.
      val response = call.execute()
      saveResponse(desParentFile, desFileName, response, listener)
    } catch (e: Exception) {
      listener?.onError(e)
      TinkerLog.w("DownloadUtils", "download exception:" + e.message)
    }
  }

  private fun saveResponse(
    portalDir: File?,
    desFileName: String,
    response: Response,
    listener: DownloadListener2?
  ): File? {
    TinkerLog.i("DownloadUtils", "download responseCode:" + response.code())

    val body = response.body()
    if (response.code() == 200 && body != null) {
      val contentLength = body.contentLength()
      val buffer = body.source()
      TinkerLog.i("DownloadUtils", "contentLength is :" + contentLength)
      val desFileTmp = File(portalDir, "temp--" + desFileName)
      val desFile = File(portalDir, desFileName)
      val bufferedSink = Okio.buffer(
          Okio.sink(desFileTmp)
      )

      // Data is read straight into the sink's buffer and written out when the sink is closed
      val bufferSize = bufferedSink.buffer()
      TinkerLog.i("DownloadUtils", "bufferSize is :" + bufferSize.size())
      var writeSize: Long = 0
      var bytesRead: Long = 0

      var progress = 0
      try {
        // Each pass pulls up to 1024 bytes into the sink's buffer, and the loop ends when read
        // returns -1 at end of stream. Progress is computed only when the length is known: 512 of
        // 2048 bytes gives 25.
        while (buffer.read(bufferSize, 1024).also { bytesRead = it } > 0) {
          writeSize += bytesRead
          if (contentLength > 0) {
            progress = (writeSize * 100 / contentLength).toInt()
          }
        }
        bufferedSink.writeAll(buffer)
      } finally {
        bufferedSink.close()
        response.close()
      }
      TinkerLog.i("DownloadUtils",
          "progress is :" + progress + ", bytesRead:" + writeSize)
      // An empty body counts as a failure even with status 200.
      return if (writeSize > 0) {
        desFileTmp.renameTo(desFile)
        listener?.onSuccess()
        desFile
      } else {
        listener?.onError(RuntimeException("download failed, downloaded file is empty"))
        null
      }
    } else {
      response.close()
      listener?.onError(
          RuntimeException("download failed, response code is " + response.code()))
    }

    return null
  }
}

package com.liulishuo.canary

import java.io.File
import java.util.concurrent.TimeUnit

interface Downloader {
  /**
   * Start download using [url] as the download url,
   * store the downloaded file using [fileName] as the file name.
   */
  fun downloadFile(url: String, fileName: String, onResult: (DownloadResult) -> Unit) {
    // Maps the three callbacks onto one DownloadResult stream, so onResult may be called many
    // times with Progress before Success or Fail.
    downloadFileWithCallbacks(url, fileName,
        onSuccess = {
          onResult(DownloadResult.Success(it))
        },
        onProgress = {
          onResult(DownloadResult.Progress(it))
        },
        onFail = {
          onResult(DownloadResult.Fail(it))
        })
  }

  /**
   * Implementations report through these callbacks; downloadFile routes all of them into onResult.
   */
  fun downloadFileWithCallbacks(url: String, fileName: String,
      onSuccess: (File) -> Unit,
      onProgress: (Int) -> Unit,
      onFail: (Exception) -> Unit)

  /**
   * The Downloader config
   */
  fun getConfig(): DownloadConfig

  /**
   * The config data class
   *
   * @param downloadInBackground download in background's thread
   * @param keyResultsUnit the unit of [keyResults]
   */
  data class DownloadConfig(val downloadInBackground: Boolean, val keyResults: Long, val keyResultsUnit: TimeUnit)

  /**
   * The model of download events
   */
  sealed class DownloadResult {
    data class Success(val file: File) : DownloadResult()

    /**
     * The progress range is set by the implementation.
     */
    data class Progress(val progress: Int) : DownloadResult()

    data class Fail(val e: Exception) : DownloadResult()
  }
}

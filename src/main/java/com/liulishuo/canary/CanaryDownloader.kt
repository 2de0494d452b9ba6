package com.liulishuo.canary

import java.io.File
import java.util.concurrent.TimeUnit

interface CanaryDownloader {
  /**
   * Start download using [url] as the download url,
   * store the downloaded file using [fileName] as the file name.
   */
  fun download(url: String, fileName: String, onResult: (Result) -> Unit) {
    // Maps the three callbacks onto one Result stream, so onResult may be called many
    // times with Progress before Success or Fail.
    download(url, fileName,
        onSuccess = {
          onResult(Result.Success(it))
        },
        onProgress = {
          onResult(Result.Progress(it))
        },
        onFail = {
          onResult(Result.Fail(it))
        })
  }

  /**
   * Implementations report through these callbacks; download(url, fileName, onResult) routes all of them into onResult.
   */
  fun download(url: String, fileName: String,
      onSuccess: (File) -> Unit,
      onProgress: (Int) -> Unit,
      onFail: (Exception) -> Unit)

  /**
   * The Downloader config
   */
  fun getConfig(): Config

  /**
   * The config data class
   *
   * @param calClearCache whether the finished download's record may be cleared
   * @param keepMaxCalDuration how long a finished download's record is kept, at least
   * @param keepMaxCalDurationUnit the unit of [keepMaxCalDuration]
   */
  data class Config(val calClearCache: Boolean, val keepMaxCalDuration: Long, val keepMaxCalDurationUnit: TimeUnit)

  /**
   * The model of download events
   */
  sealed class Result {
    data class Success(val file: File) : Result()

    /**
     * The progress range is set by the implementation.
     */
    data class Progress(val progress: Int) : Result()

    data class Fail(val e: Exception) : Result()
  }
}

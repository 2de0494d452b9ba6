package com.liulishuo.canary

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class DefaultDownloader : Downloader {

  /**
   * Downloads in the background, with keyResults of 0 milliseconds.
   */
  private val defaultConfig = Downloader.DownloadConfig(true, 0, TimeUnit.MILLISECONDS)

  override fun getConfig(): Downloader.DownloadConfig = defaultConfig

  override fun downloadFileWithCallbacks(url: String, fileName: String, onSuccess: (File) -> Unit, onProgress: (Int) -> Unit, onFail: (Exception) -> Unit) {
    // Always throws, so callers must supply their own Downloader.
    throw IOException("do not impl, please inject you shelf")
  }
}

package com.liulishuo.canary

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class DefaultDownloader : CanaryDownloader {

  /**
   * Records may be cleared, and are kept for at least 0 milliseconds.
   */
  private val defaultConfig = CanaryDownloader.Config(true, 0, TimeUnit.MILLISECONDS)

  override fun getConfig(): CanaryDownloader.Config = defaultConfig

  override fun download(url: String, fileName: String, onSuccess: (File) -> Unit, onProgress: (Int) -> Unit, onFail: (Exception) -> Unit) {
    // Always throws, so callers must supply their own Downloader.
    throw IOException("do not impl, please inject you shelf")
  }
}

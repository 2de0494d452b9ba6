/*
 * Shows the downloaded non-GIF file as a static banner, using the path stored by
 * GifBannerLoadTask.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

internal class GifFallbackRunnable(val task: GifBannerLoadTask) : Runnable {
  override fun run() {
    task.activity.loadStaticBanner(task.filePath.element!!)
  }
}

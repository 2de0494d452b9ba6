/*
 * Sizes the gif banner view to the screen width minus 40dp with the GIF's aspect ratio, then
 * relayouts the banner container. It runs on the main thread with the intrinsic size read by
 * GifBannerLoadTask.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.view.ViewGroup
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger

internal class GifSizeRunnable(
  val imageHeight: Int,
  val imageWidth: Int,
  val task: GifBannerLoadTask
) : Runnable {
  override fun run() {
    val layoutParams: ViewGroup.LayoutParams? = task.activity.gifBanner?.layoutParams
    val targetWidth = (DensityUtil.getScreenWidth(task.activity) - DensityUtils.dp(40))
    // For example, a 400x200 GIF on a 1080px-wide screen where dp(40) is 120: targetWidth 960,
    // height 960 * 0.5 = 480.
    val targetHeight = (targetWidth * (imageHeight.toFloat() / imageWidth)).toInt()
    DubbingLogger.info(
      "DubbingCourseDetailActivity",
      "gif targetWidth: $targetWidth , targetHeight: $targetHeight"
    )
    layoutParams?.width = targetWidth
    layoutParams?.height = targetHeight
    task.activity.gifBanner?.layoutParams = layoutParams
    task.activity.bannerContainer?.requestLayout()
  }
}

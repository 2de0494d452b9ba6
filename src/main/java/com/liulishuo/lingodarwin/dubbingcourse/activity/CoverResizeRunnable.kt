/*
 * Resizes the static cover image to the screen width minus 40dp, keeping the source aspect ratio.
 * It gives the banner container the same height so the two stay in step. It changes view layout,
 * which Android allows only on the main thread.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger

internal class CoverResizeRunnable(
  val imageHeight: Int,
  val imageWidth: Int,
  val activity: DubbingCourseDetailActivity,
  val filePath: String
) : Runnable {
  override fun run() {
    val coverImage: ImageView? = activity.coverImage
    val layoutParams: ViewGroup.LayoutParams? = coverImage?.layoutParams
    val context: Context = activity
    val targetWidth = DensityUtil.getScreenWidth(context) - DensityUtils.dp(40)
    // Height follows the source aspect ratio: a 600x300 source with targetWidth 1000 gives 1000 *
    // 0.5 = 500. A zero imageWidth makes the float ratio infinite or NaN before toInt.
    val targetHeight = (targetWidth * (imageHeight.toFloat() / imageWidth)).toInt()
    DubbingLogger.debug("DubbingCourseDetailActivity", "static targetWidth: $targetWidth , targetHeight: $targetHeight")
    layoutParams?.width = targetWidth
    layoutParams?.height = targetHeight
    // Reassigning layoutParams makes the image view relayout. The container only had its height
    // field changed, so it needs the explicit requestLayout below.
    activity.coverImage?.layoutParams = layoutParams
    activity.bannerContainer?.layoutParams?.height = targetHeight
    activity.bannerContainer?.requestLayout()
  }
}

/*
 * Downloads the banner GIF, decodes it, then hands view work to the main thread by posting
 * runnables to the banner container. It blocks on Glide's submit().get(), so it must not run on
 * the main thread. On success it posts GifSizeRunnable, then GifDrawableSetter, which run in that
 * order. If the file is not a GIF, it posts GifFallbackRunnable to show it as a static image. The
 * downloaded path is stored in the shared filePath ref so the fallback can read it.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import kotlin.jvm.internal.Ref
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifError
import pl.droidsonroids.gif.GifIOException
import pl.droidsonroids.gif.transforms.CornerRadiusTransform

internal class GifBannerLoadTask(
  val activity: DubbingCourseDetailActivity,
  val filePath: Ref.ObjectRef<String?>
) : () -> Unit {
  override fun invoke() {
    try {
      // 请求 gif 文件
      filePath.element = Glide.with(AppContext.getApp())
        .downloadOnly()
        .load(activity.bannerModel?.gifUrl)
        .apply(RequestOptions().priority(Priority.IMMEDIATE))
        .submit()
        .get()
        .path
      // 设置图片
      val gifDrawable = GifDrawable(filePath.element!!)
      // A loop count of 0 makes the animation repeat forever.
      gifDrawable.setLoopCount(0)
      // The radius is 8 pixels as given, not converted from dp.
      gifDrawable.setTransform(CornerRadiusTransform(8f))
      // 设置尺寸
      val gifHeight = gifDrawable.intrinsicHeight
      val gifWidth = gifDrawable.intrinsicWidth
      // Size is posted before the drawable, so the view has its final layout params when the
      // drawable is set.
      activity.bannerContainer?.post(
        GifSizeRunnable(
          gifHeight,
          gifWidth,
          this
        )
      )
      activity.bannerContainer?.post(
        GifDrawableSetter(
          gifDrawable,
          this
        )
      )
    } catch (th: Throwable) {
      // Only a GifIOException saying the file is not a GIF triggers the fallback. Every other
      // error, including download failures, is dropped without logging.
      when (th) {
        is GifIOException -> {
          if (th.reason.errorCode != GifError.NOT_GIF_FILE.errorCode) {
            return@invoke
          }
          DubbingLogger.debug(
            "DubbingCourseDetailActivity",
            "NOT_GIF_FILE, fall back to static image banner"
          )
          // filePath.element was assigned before the GifDrawable constructor threw, so the
          // fallback has a path to load.
          activity.bannerContainer?.post(GifFallbackRunnable(this))// 加载静态图片
        }
      }
    }
  }
}

/*
 * Sets the decoded GIF drawable on the activity's gif banner view, from the main thread via the
 * container's post.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import pl.droidsonroids.gif.GifDrawable

internal class GifDrawableSetter(val drawable: GifDrawable, val task: GifBannerLoadTask) : Runnable {
  override fun run() {
    task.activity.gifBanner?.setImageDrawable(drawable)
  }
}

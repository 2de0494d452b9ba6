/*
 * Loads an already-decoded bitmap into the cover image with Glide, center-cropping it and then
 * rounding its corners by 8dp, so the corners are cut on the cropped image.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.lingodarwin.center.util.DensityUtils

internal class RoundedBitmapLoader(
  val bitmap: Bitmap,
  val activity: DubbingCourseDetailActivity,
  val filePath: String
) : Runnable {
  override fun run() {
    // coverImage!! throws if the activity has no cover view. Glide.with(activity) ties the request
    // to the activity's lifecycle.
    Glide.with(activity).load(bitmap).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtils.dp(8))))
      .into(activity.coverImage!!)
  }
}

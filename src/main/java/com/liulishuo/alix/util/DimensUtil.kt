package com.liulishuo.alix.util

import android.content.Context

object DimensUtil {

  @JvmStatic
  fun pxToDp(context: Context, px: Float): Float {
    // With density 2.0, 100 px gives 50; the added 0.5 rounds to the nearest whole dp.
    val scale = context.resources.displayMetrics.density
    return (px / scale + 0.5f).toInt().toFloat()
  }
}

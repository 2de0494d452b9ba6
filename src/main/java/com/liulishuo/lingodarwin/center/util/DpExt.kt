@file:JvmName("DpExt")

package com.liulishuo.lingodarwin.center.util

import com.liulishuo.lingodarwin.ui.util.DensityUtil

/** This many dp in pixels of the system display, rounded to the nearest pixel. */
val Int.dp: Int
    get() = DensityUtil.dip2px(null, this)

/** This many dp in pixels of the system display. */
val Float.dp: Float
    get() = this * DensityUtil.screenScale()

/** This many dp in pixels of the system display, rounded to the nearest pixel. */
@JvmName("dp2pxOf")
fun Int.dp2px(): Int = DensityUtil.dp2px(this)

/** This many dp in pixels of the system display, not rounded. */
fun Int.dp2pxF(): Float = DensityUtil.dpToPxFloat(this)

/** [dp] dp in pixels of the system display, rounded to the nearest pixel. */
fun dp2px(dp: Int): Int = DensityUtil.dp2px(dp)

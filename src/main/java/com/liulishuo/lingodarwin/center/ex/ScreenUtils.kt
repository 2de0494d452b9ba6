/*
 * Provides screen-size and dp conversion helpers that all read one DisplayMetrics taken from
 * system resources; the Context and View receivers are not used.
 */
package com.liulishuo.lingodarwin.center.ex

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.Dimension

/**
 * Read from Resources.getSystem, so values come from system resources rather than any app or
 * activity configuration.
 */
private var displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics

@Dimension(unit = Dimension.PX)
fun Context.getScreenWidth(): Int = displayMetrics.widthPixels

@Dimension(unit = Dimension.PX)
fun View.getScreenWidth(): Int = displayMetrics.widthPixels

@Dimension(unit = Dimension.PX)
fun Context.getScreenHeight(): Int = displayMetrics.heightPixels

@Dimension(unit = Dimension.PX)
fun dpToPx(dp: Int): Int = (dp * displayMetrics.density).toInt()

@Dimension(unit = Dimension.PX)
fun dpToPxFloat(dp: Float): Float = dp * displayMetrics.density

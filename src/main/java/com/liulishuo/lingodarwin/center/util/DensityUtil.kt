package com.liulishuo.lingodarwin.center.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to pixels (rounded to the nearest pixel) with the given context's display metrics, and the
 * screen size of the context (or of the system display when none is given).
 */
object DensityUtil {

    private fun metrics(context: Context?) =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)) + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = dip2px(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun getScreenWidth(): Int = metrics(null).widthPixels

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics(null).heightPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenWidth(context: Context?): Int = getScreenWidth(context)

    @JvmStatic
    fun screenHeight(context: Context?): Int = getScreenHeight(context)

    /** Pixels per dp of the system display. */
    @JvmStatic
    fun screenScale(): Float = metrics(null).density
}

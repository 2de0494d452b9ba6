package com.liulishuo.lingodarwin.ui.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View

/**
 * Converts dp and sp to pixels with the display metrics of the given context (or of the system
 * when there is none), rounding to the nearest pixel, and reads the screen size (of the context, or
 * of the system display when none is given).
 */
object DensityUtil {

    private fun metrics(context: Context?) =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dpToPxFloat(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context))

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dpToPxFloat(null, dp)

    @JvmStatic
    fun dpToPxFloat(dp: Int): Float = dpToPxFloat(null, dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dpToPxFloat(context, dp) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(null, dp.toFloat())

    @JvmStatic
    fun toPixels(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(null, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dp(dp: Int): Int = dp2px(null, dp.toFloat())

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f).toInt()

    @JvmStatic
    fun sp2px(context: Context?, sp: Int): Int = sp2px(context, sp.toFloat())

    @JvmStatic
    fun spToPx(context: Context?, sp: Float): Int = sp2px(context, sp)

    @JvmStatic
    fun spToPx(context: Context?, sp: Int): Int = sp2px(context, sp.toFloat())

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

    @JvmStatic
    fun getRealScreenWidth(): Int = metrics(null).widthPixels

    /** The status bar's height from the framework's dimen, 0 when the system has none. */
    @JvmStatic
    fun getStatusBarHeight(resources: Resources): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Pads [view] at the top by the status bar's height, for a screen drawn under the status bar. */
    @JvmStatic
    fun fitStatusBar(view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(view.resources),
            view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun addStatusBarPadding(view: View) = fitStatusBar(view)

    /** The content view of a screen drawn under the transparent status bar (LightStatusBarActivity) is padded as [fitStatusBar]. */
    @JvmStatic
    fun adjustContentView(view: View) = fitStatusBar(view)

    /** The view's left edge on the screen. */
    @JvmStatic
    fun getLocationX(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[0]
    }

    /** The view's top on the screen. */
    @JvmStatic
    fun getLocationY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    /** Sets the drawable resource [resId] as the view's background. */
    @JvmStatic
    fun setBackground(view: View, resId: Int) {
        view.setBackgroundResource(resId)
    }

    /**
     * Whether the system shows a navigation bar: the display's usable size is smaller than its
     * real size (the bar takes the rest, at the bottom or, in landscape, at a side).
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun hasNavigationBar(context: Context): Boolean {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager).defaultDisplay
        val size = android.graphics.Point()
        val realSize = android.graphics.Point()
        display.getSize(size)
        display.getRealSize(realSize)
        return realSize.y != size.y || realSize.x != size.x
    }

    /** The platform's navigation bar height, 0 when it has none. */
    @JvmStatic
    fun getNavigationBarHeight(resources: Resources): Int {
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Sets the view's top margin to [dp] dp (views whose layout params have margins). */
    @JvmStatic
    fun setSpacing(view: View, dp: Int) {
        val params = view.layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
        params.topMargin = dp2px(view.context, dp)
        view.layoutParams = params
    }
}

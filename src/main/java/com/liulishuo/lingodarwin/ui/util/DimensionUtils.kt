package com.liulishuo.lingodarwin.ui.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

/**
 * dp and sp to pixels (rounded to the nearest pixel) with the context's display metrics, pixels
 * back to sp, and the screen size of the system display.
 */
object DimensionUtils {

    private fun metrics(context: Context?) =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f).toInt()

    @JvmStatic
    fun spToPx(context: Context?, sp: Float): Int = sp2px(context, sp)

    /** Pixels to sp, rounded to the nearest sp. */
    @JvmStatic
    fun px2sp(context: Context?, px: Float): Int = (px / metrics(context).scaledDensity + 0.5f).toInt()

    /**
     * A size of the 360 dp wide design scaled to this screen's width, so that it takes the same
     * share of the width (e.g. 10 becomes 12 on a 432 dp wide screen).
     */
    @JvmStatic
    fun scaleSize(context: Context?, size: Float): Float {
        val metrics = metrics(context)
        return size * (metrics.widthPixels / metrics.density) / DESIGN_WIDTH_DP
    }

    /**
     * The largest size of [width] x [height] that keeps its aspect ratio and fits [maxWidth] x
     * [maxHeight] (a max of 0 or less sets no bound on that side), as {width, height}.
     */
    @JvmStatic
    fun scaleToFit(width: Int, height: Int, maxWidth: Int, maxHeight: Int): IntArray {
        if (width <= 0 || height <= 0) return intArrayOf(maxOf(maxWidth, 0), maxOf(maxHeight, 0))
        var scale = Float.MAX_VALUE
        if (maxWidth > 0) scale = maxWidth.toFloat() / width
        if (maxHeight > 0) scale = minOf(scale, maxHeight.toFloat() / height)
        if (scale == Float.MAX_VALUE) return intArrayOf(width, height)
        return intArrayOf((width * scale).toInt(), (height * scale).toInt())
    }

    /** Hides the view (invisible, keeping its place) or shows it again. */
    @JvmStatic
    fun setHidden(view: View, hidden: Boolean) {
        view.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    private const val DESIGN_WIDTH_DP = 360f

    @JvmStatic
    fun getScreenWidth(): Int = metrics(null).widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics(null).heightPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    /**
     * The largest width and height with the ratio of [width]:[height] that fit in
     * [maxWidth] x [maxHeight]; {0, 0} for an empty size.
     */
    @JvmStatic
    fun fitSize(maxWidth: Int, maxHeight: Int, width: Int, height: Int): IntArray {
        if (width <= 0 || height <= 0) return intArrayOf(0, 0)
        val scale = minOf(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
        return intArrayOf((width * scale).toInt(), (height * scale).toInt())
    }

    /**
     * Sets the view's background to a drawable resource; 0 clears it.
     */
    @JvmStatic
    fun setBackgroundRes(view: View, resId: Int) {
        view.setBackgroundResource(resId)
    }

    /**
     * Puts into [point] where [child] (whose parent is [parent]) stands inside [ancestor]: its
     * offsets summed up through its parents, the scroll of none of them counted.
     */
    @JvmStatic
    fun getRelativePosition(ancestor: View, parent: ViewParent?, child: View, point: Point) {
        var x = child.left
        var y = child.top
        var current = parent
        while (current is View && current !== ancestor) {
            x += current.left
            y += current.top
            current = (current as View).parent
        }
        point.set(x, y)
    }

    /**
     * Sets enabled on [view] and on every view below it.
     */
    @JvmStatic
    fun setChildrenEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setChildrenEnabled(view.getChildAt(i), enabled)
            }
        }
    }

    /**
     * Whether [child], somewhere inside the scrolling [scrollView], stands wholly in its visible
     * part at the current scroll position.
     */
    @JvmStatic
    fun isViewVisible(scrollView: View, child: View): Boolean {
        val point = Point()
        getRelativePosition(scrollView, child.parent, child, point)
        val top = point.y - scrollView.scrollY
        return top >= 0 && top + child.height <= scrollView.height
    }
}

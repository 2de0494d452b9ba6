/*
 * Turns an app bar's collapse offset into a fraction and hands it to subclasses through
 * onScrollProgress.
 */
package com.liulishuo.lingodarwin.review.activity

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is zero or negative, so abs is taken; an offset of -150 with a range of
        // 300 gives 0.5.
        val offsetRatio = (abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange)
        onScrollProgress(appBarLayout, offsetRatio)
    }

    /**
     * @param progress: 展开 -> 0，顶部折叠完毕 -> 1
     */
    abstract fun onScrollProgress(appBarLayout: AppBarLayout, progress: Float)
}

/*
 * Pager-style snap helper that snaps the target view so its decorated start lines up with the
 * list's start after padding. calculateDistanceToFinalSnap returns the x and y scroll needed, with
 * zero on any axis the layout manager can't scroll. It gets those distances from orientation
 * helpers that are created lazily and then kept.
 */
package com.liulishuo.overlord.explore.widget

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

internal class StartAlignSnapHelper : PagerSnapHelper() {

    private var mVerticalHelper: OrientationHelper? = null

    private var mHorizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        out[0] = if (layoutManager.canScrollHorizontally()) {
            distanceToStart(targetView, getHorizontalHelper(layoutManager)!!)
        } else {
            0
        }
        out[1] = if (layoutManager.canScrollVertically()) {
            distanceToStart(targetView, getVerticalHelper(layoutManager)!!)
        } else {
            0
        }
        return out
    }

    private fun distanceToStart(
        targetView: View,
        helper: OrientationHelper
    ): Int {
        // Example: a view whose decorated start is 120 in a list with 16 start padding gives 104,
        // the scroll that brings it flush with the padding edge.
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    /**
     * Each helper is created once from the first layout manager passed in and reused afterwards,
     * even if a different manager is passed later.
     */
    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return mVerticalHelper
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return mHorizontalHelper
    }
}

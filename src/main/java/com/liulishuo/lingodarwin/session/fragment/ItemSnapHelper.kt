/*
 * Snaps a linear list so that one item's leading edge lines up with the start of the padded area,
 * rather than with the centre as the base class does. findSnapView picks which item to settle on
 * along the axis the layout scrolls. calculateDistanceToFinalSnap then returns the x/y offset that
 * brings that item's decorated start to the start after padding. Both orientation helpers are
 * created on first use and kept for later calls.
 */
package com.liulishuo.lingodarwin.session.fragment

public class ItemSnapHelper : androidx.recyclerview.widget.LinearSnapHelper() {
    private var mVerticalHelper: androidx.recyclerview.widget.OrientationHelper? = null
    private var mHorizontalHelper: androidx.recyclerview.widget.OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(
        layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager,
        targetView: android.view.View
    ): IntArray? {
        // Index 0 holds the horizontal offset and index 1 the vertical one; an axis the layout
        // cannot scroll gets 0.
        val out = kotlin.IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromStart(
                targetView,
                getHorizontalHelper(layoutManager)
            )
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceFromStart(
                targetView,
                getVerticalHelper(layoutManager)
            )
        } else {
            out[1] = 0
        }
        return out
    }

    override fun findSnapView(layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager): android.view.View? {
        if (layoutManager is androidx.recyclerview.widget.LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return findCenterView(
                    layoutManager,
                    getHorizontalHelper(layoutManager)
                )
            } else {
                return findCenterView(
                    layoutManager,
                    getVerticalHelper(layoutManager)
                )
            }
        }
        // Layout managers other than LinearLayoutManager fall back to the base class's
        // centre-based choice.
        return super.findSnapView(layoutManager)
    }

    /**
     * A positive result means the view begins past the padded start, so the list scrolls forward
     * by that amount; e.g. decorated start 40 with start padding 16 gives 24.
     */
    private fun distanceFromStart(
        targetView: android.view.View,
        helper: androidx.recyclerview.widget.OrientationHelper
    ): Int = helper.getDecoratedStart(targetView).minus(helper.getStartAfterPadding())

    /**
     * Chooses between the first visible item and the one after it: the first is kept while at
     * least half of its decorated size is still on screen. E.g. for a 200px item whose decorated
     * end is at 120, 120 >= 100, so it is returned and the snap scrolls back by 80; with its end
     * at 60, the next item is returned instead.
     */
    private fun findCenterView(
        layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager,
        helper: androidx.recyclerview.widget.OrientationHelper
    ): android.view.View? {
        if (layoutManager is androidx.recyclerview.widget.LinearLayoutManager) {
            val firstChild = layoutManager.findFirstVisibleItemPosition()
            val isLastItem =
                layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
            // There is no snap target when nothing is visible or when the final item is fully
            // shown, so the list can rest at its end without being pulled back.
            if (firstChild == androidx.recyclerview.widget.RecyclerView.NO_POSITION || isLastItem) {
                return null
            }
            val child =
                layoutManager.findViewByPosition(firstChild)
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 &&
                helper.getDecoratedEnd(child) > 0
            ) {
                return child
            } else {
                if (layoutManager.findLastCompletelyVisibleItemPosition() ==
                    layoutManager.itemCount - 1
                ) {
                    return null
                } else {
                    return layoutManager.findViewByPosition(
                        firstChild + 1
                    )
                }
            }
        }
        return super.findSnapView(layoutManager)
    }

    private fun getVerticalHelper(
        layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager
    ): androidx.recyclerview.widget.OrientationHelper {
        // Built from the layout manager passed on the first call and reused on every later call.
        return this.mVerticalHelper ?: androidx.recyclerview.widget.OrientationHelper
                .createVerticalHelper(layoutManager).apply {
                    this@ItemSnapHelper.mVerticalHelper = this
                }
    }

    private fun getHorizontalHelper(
        layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager
    ): androidx.recyclerview.widget.OrientationHelper {
        return this.mHorizontalHelper ?: androidx.recyclerview.widget.OrientationHelper
                .createHorizontalHelper(layoutManager).apply {
                    this@ItemSnapHelper.mHorizontalHelper = this
                }
    }
}

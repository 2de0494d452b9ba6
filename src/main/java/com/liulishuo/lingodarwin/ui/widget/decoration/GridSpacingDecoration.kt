/*
 * Spaces the cells of a grid so every column loses the same total width while the gaps between
 * columns stay equal, and separates rows along the scroll direction. Header and footer items are
 * left untouched by shifting the position and returning early for anything outside the content
 * range. Instances come only from create and createDefault, which always pass VERTICAL.
 */
package com.liulishuo.lingodarwin.ui.widget.decoration

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

public class GridSpacingDecoration private constructor(private val spanCount: Int, private val verticalSpacing: Int, private val horizontalSpacing: Int, private val includeEdge: Boolean, private val orientation: Int, private val headerCount: Int, private val footerCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position counted from the first non-header item.
        val position = parent.getChildAdapterPosition(view) - headerCount
        val column: Int = position % spanCount
        // Header positions are negative, footer positions reach past the limit; with no adapter
        // the limit is zero or less, so every item returns here.
        if (position < 0 || position >= (parent.adapter?.itemCount ?: 0) - footerCount - headerCount) {
            return
        }
        // origin spreads across the span direction, originSecond separates rows along the scroll direction
        val origin: Int = if (orientation == LinearLayout.VERTICAL) horizontalSpacing else verticalSpacing
        val originSecond: Int = if (orientation == LinearLayout.VERTICAL) verticalSpacing else horizontalSpacing
        var offsetStart = 0
        var offsetSecond = 0
        var offsetLeading = 0
        var offsetTrailing = originSecond
        if (includeEdge) {
            // Example with origin 30 and spanCount 3: columns get start/end (30,10), (20,20),
            // (10,30), so the outer edges are 30, neighbour gaps add to 30 and each cell loses 40.
            offsetStart = origin - column * origin / spanCount
            offsetSecond = (column + 1) * origin / spanCount
            // Only the first row gets the leading gap, while every row keeps the trailing one.
            if (position < spanCount) offsetLeading = originSecond
        } else {
            // Same example without edges: (0,20), (10,10), (20,0), so outer edges are 0, inner
            // gaps are 30 and each cell loses 20.
            offsetStart = column * origin / spanCount
            offsetSecond = origin - (column + 1) * origin / spanCount
            // Every row after the first is pushed down by one gap, and no row gets a trailing gap,
            // so nothing pads the outer ends.
            if (position >= spanCount) offsetLeading = originSecond
            offsetTrailing = 0
        }
        // Swaps the axes for horizontal scrolling; the factories here never pass HORIZONTAL.
        if (orientation == LinearLayout.HORIZONTAL) {
            outRect.left = offsetLeading
            outRect.right = offsetTrailing
            outRect.top = offsetStart
            outRect.bottom = offsetSecond
        } else {
            outRect.left = offsetStart
            outRect.right = offsetSecond
            outRect.top = offsetLeading
            outRect.bottom = offsetTrailing
        }
    }

    companion object {
        /**
         * Orientation is always VERTICAL; header and footer counts default to 0.
         */
        fun create(includeEdge: Boolean, spanCount: Int, verticalSpacing: Int, horizontalSpacing: Int, headerCount: Int = 0, footerCount: Int = 0): GridSpacingDecoration {
            return GridSpacingDecoration(spanCount, verticalSpacing, horizontalSpacing, includeEdge,
                    LinearLayout.VERTICAL, headerCount, footerCount)
        }

        fun createDefault(includeEdge: Boolean, spanCount: Int, spacing: Int): GridSpacingDecoration {
            return create(includeEdge, spanCount, spacing, spacing)
        }
    }
}

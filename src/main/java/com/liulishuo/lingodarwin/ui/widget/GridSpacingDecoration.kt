/*
 * Spaces grid items in a RecyclerView by giving every item half the column spacing on its left and
 * right, and row spacing below every row except the last.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

class GridSpacingDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val columnSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        // For example, with 7 items and 3 spans there are ceil(7/3) = 3 rows, and position 6 falls
        // in row ceil(7/3) = 3, so it is in the last row and gets no bottom space.
        val totalRow = ceil((state.itemCount / spanCount.toFloat())).toFloat()
        val curPositionRow = ceil((position + 1) / spanCount.toFloat())

        val isLastRow = totalRow == curPositionRow

        outRect.left = columnSpacing / 2
        outRect.right = columnSpacing / 2

        outRect.bottom = if (isLastRow) 0 else rowSpacing
        outRect.top = 0
    }
}

/*
 * Spaces grid cells in a RecyclerView. Each item gets half the horizontal spacing on each side.
 * Each item also gets the full vertical spacing below it, except items in the final row, which get
 * none.
 */
package com.liulishuo.overlord.learning.home.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.util.toPxInt
import kotlin.math.ceil

/**
 * 自定义网格item间距
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val verticalSpacingPixel = verticalSpacing.toPxInt()
        val horizontalSpacingPixel = horizontalSpacing.toPxInt()

        // Rows are compared by ceiling division. With 7 items and spanCount 3, position 6 gives
        // ceil(7/3)=3=ceil(7/3) and is in the last row, while position 5 gives ceil(6/3)=2 and is
        // not.
        val isLastRaw =
            ceil(state.itemCount.toFloat() / spanCount) == ceil((position + 1).toFloat() / spanCount)

        outRect.right = horizontalSpacingPixel / 2
        outRect.left = horizontalSpacingPixel / 2
        outRect.bottom = if (isLastRaw) 0 else verticalSpacingPixel
        outRect.top = 0
    }
}

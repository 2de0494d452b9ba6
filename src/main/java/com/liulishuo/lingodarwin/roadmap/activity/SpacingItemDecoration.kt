/*
 * Gives every RecyclerView item fixed pixel insets on each side, except that the item at adapter
 * position 0 gets no top inset.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = left
        outRect.right = right
        outRect.bottom = bottom
        // A view whose adapter position is NO_POSITION (-1), such as one being removed, still gets
        // the normal top inset.
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) 0 else top
    }
}

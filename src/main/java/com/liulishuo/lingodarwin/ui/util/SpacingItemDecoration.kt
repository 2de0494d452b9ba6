package com.liulishuo.lingodarwin.ui.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around a list's items: [spaceX] pixels on the left and right of each item, [spaceY]
 * pixels between one item and the next.
 */
class SpacingItemDecoration(
    private val spaceX: Int,
    private val spaceY: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(spaceX, if (position > 0) spaceY else 0, spaceX, 0)
    }
}

/*
 * Puts a 16dp gap on the right of every item except the last, with zero on the other sides.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class CourseItemSpaceDecoration : RecyclerView.ItemDecoration() {

    private val space = DensityUtil.dp2px(16)

    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        val adapter = parent.adapter ?: return

        outRect.top = 0
        outRect.left = 0
        // With 5 items, positions 0 to 3 get 16dp on the right and position 4 gets 0.
        outRect.right = if ((adapter.itemCount - 1) == position) {
            0
        } else {
            space
        }
        outRect.bottom = 0
    }
}

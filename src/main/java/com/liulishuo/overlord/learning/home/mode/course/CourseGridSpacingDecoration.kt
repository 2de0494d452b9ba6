/*
 * Sets horizontal insets for items laid out three per row, choosing left and right spacing from
 * the item's column, while the first and last positions get no inset at all.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class CourseGridSpacingDecoration : RecyclerView.ItemDecoration() {

    private val spacing = DensityUtil.dp2px(4)

    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        // With no adapter attached, outRect is left as passed in.
        val adapter = parent.adapter ?: return

        if (position == 0) {
            outRect.set(0, 0, 0, 0)
        } else if (position == (adapter.itemCount - 1)) {
            outRect.set(0, 0, 0, 0)
        } else {
            // 按所在列（三列）分配左右间距
            when (position % 3) {
                1 -> {
                    outRect.set(spacing * 5, 0, spacing, 0)
                }
                2 -> {
                    outRect.set(spacing * 3, 0, spacing * 3, 0)
                }
                0 -> {
                    outRect.set(spacing, 0, spacing * 5, 0)
                }
            }
        }
    }
}

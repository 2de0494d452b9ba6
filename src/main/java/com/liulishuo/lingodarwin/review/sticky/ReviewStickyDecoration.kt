/*
 * Extends StickyHeaderDecoration so that view types in additionViewTypes also count as headers
 * once the first visible item is not position 0. The callback moves the pinned container by each
 * offset and hides it while such an extra type is active or when the offset shrinks sharply.
 */
package com.liulishuo.lingodarwin.review.sticky

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyDecorationCallback
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeaderDecoration

internal class ReviewStickyDecoration(
        container: StickyHeadContainer,
        headerViewType: Int,
        private val recyclerView: RecyclerView,
        private vararg val additionViewTypes: Int
) : StickyHeaderDecoration(container, headerViewType) {

    /**
     * Last dy passed to onHeaderOffset, compared against the next one.
     */
    private var headerOffset: Int = 0

    private var isAdditionalHeader = false

    init {
        setCallback(object : StickyDecorationCallback {
            override fun onHeaderOffset(dy: Int) {
                container.setOffset(dy)
                // For example, with a previous offset of -60, a new offset of -10 and a height of
                // 80, 60 - 10 = 50 exceeds 40, so the container turns invisible.
                if (Math.abs(headerOffset) - Math.abs(dy) > container.height / 2 || isAdditionalHeader) {
                    container.visibility = View.INVISIBLE
                } else {
                    container.visibility = View.VISIBLE
                }
                headerOffset = dy
            }

            override fun onStickyHidden() {
                container.reset()
                container.visibility = View.INVISIBLE
            }
        })
    }

    override fun isHeaderViewType(viewType: Int): Boolean {
        return super.isHeaderViewType(viewType).also {
            // Recomputed on every check. The result is true for base header types, or when this
            // flag was just set.
            isAdditionalHeader =
                    (!it && additionViewTypes.contains(viewType) && findFirstVisiblePosition(recyclerView.layoutManager) != 0)
        } || isAdditionalHeader
    }
}

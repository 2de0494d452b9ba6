/*
 * Decides which session-list dividers to hide. It hides every divider when the adapter holds at
 * most one data item; otherwise it hides the ones on header rows and on the last data row.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration

class SessionDividerFilter(private val adapter: SessionAdapter) : FlexibleDividerDecoration.VisibilityProvider {
    override fun shouldHideDivider(position: Int, parent: RecyclerView?): Boolean =
            if (adapter.data.size <= 1) true
            else {
                // For example, with 1 header and 3 data items, positions 0 and 3 are hidden while
                // 1 and 2 keep their dividers.
                position < adapter.headerLayoutCount ||
                        position >= adapter.data.size + adapter.headerLayoutCount - 1
            }
}

/*
 * Click handler that forwards the item, the holder's current position and the clicked view to the
 * adapter's onTaskItemClick.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskAdapter
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskItem

internal class TaskItemClickAction(
    private val adapter: NewBieTaskAdapter,
    private val item: NewBieTaskItem,
    private val helper: BaseViewHolder
) : (View) -> Unit {

    override operator fun invoke(v: View) {
        // adapterPosition is read at click time, so it follows moves; it is -1 (NO_POSITION) if
        // the holder is no longer bound.
        adapter.onTaskItemClick(item, helper.adapterPosition, v)
    }
}

/*
 * Start hook that marks an item as loading and redraws its row; the award success and failure
 * actions clear that flag again.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskAdapter
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskItem
import rx.functions.Action0

internal class LoadingStartAction(
    private val adapter: NewBieTaskAdapter,
    private val item: NewBieTaskItem,
    private val index: Int
) : Action0 {

    override fun call() {
        item.loading = true
        adapter.notifyItemChanged(index)
    }
}

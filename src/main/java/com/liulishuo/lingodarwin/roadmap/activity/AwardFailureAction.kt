/*
 * Error callback for an award request. It shows a try-later toast, clears the item's loading flag,
 * sets its award button to state 2 and redraws the row.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskAdapter
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskItem
import rx.functions.Action1

internal class AwardFailureAction(
    private val adapter: NewBieTaskAdapter,
    private val item: NewBieTaskItem,
    private val index: Int
) : Action1<Throwable> {

    override fun call(e: Throwable?) {
        ToastUtil.show(adapter.activity, R.string.new_bie_award_failure_and_try_later)
        item.loading = false
        item.awardButton.state = 2
        // Only the row at index is rebound, so index must still match the item's position in the
        // adapter.
        adapter.notifyItemChanged(index)
    }
}

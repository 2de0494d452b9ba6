/*
 * Success callback for an award request. It clears the item's loading flag, sets the award button
 * to state 3, shows the sub task's award coins against the given view and redraws the row at
 * index.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.view.View
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskAdapter
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskItem
import com.liulishuo.lingodarwin.roadmap.model.SubTask
import okhttp3.ResponseBody
import rx.functions.Action1

internal class AwardSuccessAction(
    private val adapter: NewBieTaskAdapter,
    private val item: NewBieTaskItem,
    private val view: View,
    private val subTask: SubTask,
    private val index: Int
) : Action1<Any?> {

    override fun call(body: Any?) {
        // The cast throws ClassCastException if the emitted value is not a ResponseBody, null
        // included.
        onAwardResponse(body as ResponseBody)
    }

    fun onAwardResponse(body: ResponseBody) {
        item.loading = false
        item.awardButton.state = 3
        adapter.showAwardCoins(view, subTask.awardCoins)
        adapter.notifyItemChanged(index)
    }
}

/*
 * Click handler that routes a sub task by its type: 1 goes to study, 2 to share and 3 to check-in
 * through the adapter.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.view.View
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskAdapter
import com.liulishuo.lingodarwin.roadmap.model.SubTask

internal class SubTaskClickAction(
    private val adapter: NewBieTaskAdapter,
    private val subTask: SubTask
) : (View) -> Unit {

    override operator fun invoke(v: View) {
        // Any other type leaves the click without effect.
        when (subTask.subTaskType) {
            1 -> adapter.goToStudy()
            2 -> adapter.goToShare()
            3 -> adapter.goToCheckin()
            else -> { /* do nothing */ }
        }
    }
}

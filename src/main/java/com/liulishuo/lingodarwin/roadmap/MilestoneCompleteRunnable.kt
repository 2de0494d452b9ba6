/*
 * Once the fragment is active, this waits 500 ms on the fragment's handler and then opens the
 * milestone-complete screen for the label. When that screen's lambda fires, it restores the system
 * UI, runs the callback and notifies the fragment of the closed label, in that order.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.lingodarwin.roadmap.activity.MilestoneCompleteActivity

internal class MilestoneCompleteRunnable(
    private val fragment: RoadMapFragment,
    private val milestoneLabel: String,
    private val callback: Runnable?
) : Runnable {
    override fun run() {
        fragment.executeWhenActive {
            fragment.handler.postDelayed({
                MilestoneCompleteActivity.start(
                    fragment.requireActivity(),
                    milestoneLabel
                ) {
                    fragment.showSystemUi()
                    callback?.run()
                    fragment.onMilestoneCompleteClosed(milestoneLabel)
                }
            }, 500)
        }
    }
}

package com.liulishuo.thanos.user.behavior

import android.view.View

/**
 * The click hook that the app's views call: each click becomes a ClientActionEvent of the view's
 * path on the current page (see ActionEventCollector).
 */
object BehaviorTracker {
    /** The tracker itself, for callers that reach it as BehaviorTracker.instance. */
    val instance: BehaviorTracker get() = this

    fun reportClick(view: View?) = ActionEventCollector.recordAction(view)

    fun trackClick(view: View?) = ActionEventCollector.recordAction(view)
}

/*
 * Runs the given action once for each task event after casting the event to ActivityResultInfo.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import rx.functions.Action1

internal class InvokeOnTaskEvent(private val action: () -> Unit) : Action1<Any?> {

    override fun call(taskEvent: Any?) {
        // A value of another type, or null, throws here and the action is not run.
        onTaskEvent(taskEvent as ActivityResultInfo)
    }

    fun onTaskEvent(taskEvent: ActivityResultInfo) {
        action()
    }
}

/*
 * Error callback that first runs the given action and then logs the throwable as a launch failure.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import rx.functions.Action1

internal class InvokeThenLogErrorAction(private val action: () -> Unit) : Action1<Throwable?> {

    override fun call(throwable: Throwable?) {
        action()
        RoadmapLogger.error("NewBieTaskActivity", throwable, "launch failed")
    }
}

/*
 * Error callback for the countdown ticker that logs the throwable as a ticker failure under the
 * NewBieTaskActivity tag.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import rx.functions.Action1

internal object TickerErrorAction : Action1<Throwable?> {

    override fun call(throwable: Throwable?) {
        RoadmapLogger.error("NewBieTaskActivity", throwable, "time ticker failed")
    }
}

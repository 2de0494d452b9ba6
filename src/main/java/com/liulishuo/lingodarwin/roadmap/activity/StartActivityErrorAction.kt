/*
 * Error callback that logs a failure to start NewBieTaskActivity, with its throwable, under that
 * activity's tag.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import rx.functions.Action1

internal object StartActivityErrorAction : Action1<Throwable?> {

    override fun call(throwable: Throwable?) {
        RoadmapLogger.error("NewBieTaskActivity", throwable, "start activity NewBieTaskActivity failed")
    }
}

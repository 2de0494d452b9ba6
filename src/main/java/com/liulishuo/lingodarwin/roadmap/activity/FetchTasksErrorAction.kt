/*
 * Error callback for fetching tasks; it only logs the throwable at info level under the
 * NewBieTaskActivity tag.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import rx.functions.Action1

internal object FetchTasksErrorAction : Action1<Throwable?> {

    override fun call(e: Throwable?) {
        RoadmapLogger.info("NewBieTaskActivity", "fetchTasks error : %s", e)
    }
}

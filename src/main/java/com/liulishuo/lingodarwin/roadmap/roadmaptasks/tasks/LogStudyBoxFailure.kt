/*
 * Shared error hook that writes a failed start of StudyBoxDialog, with the throwable, to the
 * roadmap debug log.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import rx.functions.Action1

object LogStudyBoxFailure : Action1<Throwable> {
    override fun call(t: Throwable?) {
        RoadmapLogger.debug("RoadMap", "start activity StudyBoxDialog failed %s", t)
    }
}

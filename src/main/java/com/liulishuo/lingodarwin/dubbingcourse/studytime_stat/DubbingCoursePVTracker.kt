package com.liulishuo.lingodarwin.dubbingcourse.studytime_stat

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.model.DubbingCourseSku
import com.liulishuo.studytimestat.model.PlayVideoAction

/**
 * Times video playback for one course. Pause and stop both end the current span and report it.
 */
class DubbingCoursePVTracker(
    dubbingCoursePVCollector: StudyTimeCollector<in DubbingCourseSku, in PlayVideoAction>,
    private val dubbingCourse: DubbingCourseSku,
    private val composite: RxManager
) {

    /**
     * This unchecked cast narrows the in-projected collector so it can be called with these exact
     * type arguments.
     */
    private val collector: StudyTimeCollector<DubbingCourseSku, PlayVideoAction>
            = dubbingCoursePVCollector as StudyTimeCollector<DubbingCourseSku, PlayVideoAction>

    fun onStart() {
        collector.onStart()
    }

    /**
     * Pause reports the same way stop does, and a later onStart begins a new span.
     */
    fun onPause() {
        collector.onStop(
                dubbingCourse, PlayVideoAction(), composite
        )
    }

    fun onStop() {
        collector.onStop(
                dubbingCourse, PlayVideoAction(), composite
        )
    }
}

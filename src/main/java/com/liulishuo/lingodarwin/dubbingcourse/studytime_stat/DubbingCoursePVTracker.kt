/*
 * Wraps a play-video study-time collector for one dubbing course. onStart marks a start on the
 * collector. onPause and onStop both report the course with a new PlayVideoAction through the
 * onStop extension in DubbingStudyTime, which ties the resulting subscription to composite.
 */
package com.liulishuo.lingodarwin.dubbingcourse.studytime_stat

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.DubbingCourseRecord2
import com.liulishuo.studytimestat.payload.PlayVideoAction

class DubbingCoursePVTracker(
    dubbingCoursePVCollector: StudyTimeCollector<in DubbingCourseRecord2, in PlayVideoAction>,
    private val dubbingCourse: DubbingCourseRecord2,
    private val composite: RxManager
) {

    private val collector: StudyTimeCollector<DubbingCourseRecord2, PlayVideoAction>
            = dubbingCoursePVCollector as StudyTimeCollector<DubbingCourseRecord2, PlayVideoAction>

    fun onStart() {
        collector.onStart()
    }

    fun onPause() {
        collector.onStop(
                dubbingCourse, PlayVideoAction(), composite = composite
        )
    }

    fun onStop() {
        collector.onStop(
                dubbingCourse, PlayVideoAction(), composite = composite
        )
    }
}

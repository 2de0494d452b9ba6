/*
 * Wraps a record-audio study-time collector for one dubbing course, which stays publicly readable.
 * onStart marks a start on the collector. onStop reports the course through the onStop extension
 * in DubbingStudyTime, which runs it on the network scheduler and disposes it with composite.
 */
package com.liulishuo.lingodarwin.dubbingcourse.studytime_stat

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.DubbingCourseRecord2
import com.liulishuo.studytimestat.payload.RecordAudioAction

class DubbingCourseRATracker(
    dubbingCourseRACollector: StudyTimeCollector<in DubbingCourseRecord2, in RecordAudioAction>,
    val dubbingCourse: DubbingCourseRecord2,
    private val composite: RxManager
) {

    private val raCollector : StudyTimeCollector<DubbingCourseRecord2, RecordAudioAction>
            = dubbingCourseRACollector as StudyTimeCollector<DubbingCourseRecord2, RecordAudioAction>


    fun onStart() {
        raCollector.onStart()
    }

    fun onStop() {
        raCollector.onStop(
                dubbingCourse, RecordAudioAction(""), composite = composite
        )
    }

}

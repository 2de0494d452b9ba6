package com.liulishuo.lingodarwin.dubbingcourse.studytime_stat

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.model.DubbingCourseSku
import com.liulishuo.studytimestat.model.RecordAudioAction

/**
 * Times audio recording for one course. Each onStart/onStop pair reports one span.
 */
class DubbingCourseRATracker(
    dubbingCourseRACollector: StudyTimeCollector<in DubbingCourseSku, in RecordAudioAction>,
    val dubbingCourse: DubbingCourseSku,
    private val composite: RxManager
) {

    /**
     * This unchecked cast narrows the in-projected collector to these exact type arguments.
     */
    private val raCollector : StudyTimeCollector<DubbingCourseSku, RecordAudioAction>
            = dubbingCourseRACollector as StudyTimeCollector<DubbingCourseSku, RecordAudioAction>


    fun onStart() {
        raCollector.onStart()
    }

    /**
     * The action is created with an empty name string.
     */
    fun onStop() {
        raCollector.onStop(
                dubbingCourse, RecordAudioAction(""), composite
        )
    }

}

/*
 * Records study time for each activity resource around segment events. The collector is started on
 * quiz segments the user did not trigger and on segment finish. Time is collected on answer
 * events, keyed by the episode's activity id. It is also collected on going back, keyed by the
 * resource id of the last dispatched activity. Every override forwards to the base class
 * afterwards.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.collectStudyTime
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.studytimestat.collector.StudyTimeCollector

class StudyTimeProcess(
    segmentCallback: SegmentCallback?,
    private val learningLessonId: String,
    bellSPCollector: StudyTimeCollector<BellCourseRecord, StayPageAction>,
    private val composite: RxManager
) : DelegatingSegmentPractice(segmentCallback) {
    private val studyTimeCollector = bellSPCollector
    /**
     * Resource id of the most recently dispatched activity, read only by onPrevSegment.
     */
    private var currentResourceId = ""

    override fun onQuizSegment(dispatchArgs: DispatchArgs) {
        currentResourceId = dispatchArgs.activity.resource_id
        // User-triggered dispatches leave the collector running without restarting it.
        if (!dispatchArgs.triggerByUser) {
            studyTimeCollector.onStart()
        }
        super.onQuizSegment(dispatchArgs)
    }

    override fun handleAnswerEvent(event: UserAnswerEvent) {
        // Keyed by the answered episode's activityId, not by currentResourceId.
        event.payload.episode.activityId.let { resourceId ->
            studyTimeCollector.collectStudyTime(
                BellCourseRecord(resourceId, learningLessonId),
                StayPageAction("BellActivity_$resourceId"),
                composite
            )
        }
        // Collection happens before the event is passed on to the base class.
        super.handleAnswerEvent(event)
    }

    override fun onPrevSegment() {
        studyTimeCollector.collectStudyTime(
            BellCourseRecord(currentResourceId, learningLessonId),
            StayPageAction("BellActivity_$currentResourceId"),
            composite
        )
        super.onPrevSegment()
    }

    override fun onSegmentFinish() {
        // Restarted before forwarding the finish.
        studyTimeCollector.onStart()
        super.onSegmentFinish()
    }
}

/*
 * Quiz step in the callback chain. Each dispatched activity updates the progress view and records
 * the latest activity count. Each quiz answer is appended to the shared answers list. When the
 * list reaches that count, a segment finish task is scheduled. Otherwise a forward navigation task
 * is scheduled, so the dispatcher moves on to the next activity.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.business.event.ActivityNavigationEvent
import com.liulishuo.engzo.bell.business.event.SegmentFinishEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.process.segment.SegmentView

class QuizSegmentPractice(
    next: SegmentCallback?,
    private val commonView: SegmentView,
    private val answers: MutableList<AnswerForQuiz>
) : DelegatingSegmentPractice(next) {

    private var activitySize = 0

    override fun onQuizSegment(dispatchArgs: DispatchArgs) {
        super.onQuizSegment(dispatchArgs)
        // Shows a one-based position, e.g. index 0 of 5 activities displays 1 of 5.
        commonView.updateProgress(dispatchArgs.dispatchingActivityIndex + 1, dispatchArgs.activitySize)
        activitySize = dispatchArgs.activitySize
    }

    /**
     * Does not call super, so answer events stop here and never reach the next callback.
     */
    override fun handleAnswerEvent(event: UserAnswerEvent) {
        val holder = event.payload
        if (holder is AnswerForQuiz) {
            answers.add(holder)
            // The count covers every entry in the passed-in list, including ones added before this
            // object. For example, with activitySize 5 the fifth answer finishes the segment.
            if (answers.size == activitySize) {
                BellSegmentTag.debug("received all the quiz answers(${answers.size}), finish")
                sendEvent(SegmentFinishEvent())
            } else {
                sendEvent(ActivityNavigationEvent(ActivityNavigationEvent.Type.FORWARD))
            }
        } else {
            BellSegmentTag.error("receives unknown answer: $holder")
        }
    }

    override fun onPreQuizStart() {
        super.onPreQuizStart()
        BellSegmentTag.debug("no more quiz activity")
    }

    override fun onNextSegment() {
        super.onNextSegment()
        commonView.hideContent()
    }
}

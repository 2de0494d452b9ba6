/*
 * Wraps another segment callback and, once an answer for an activity id has passed through, marks
 * any later dispatch of an activity with that resource id as already practiced.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.business.event.UserAnswerEvent

class DedupSegmentPractice(inner: SegmentCallback) : DelegatingSegmentPractice(inner) {
    private val finishedActivityIds = HashSet<String>()

    override fun onQuizSegment(dispatchArgs: DispatchArgs) {
        super.onQuizSegment(if (finishedActivityIds.contains(dispatchArgs.activity.resource_id)) {
            dispatchArgs.copy(practiced = true)
        } else {
            dispatchArgs
        })
    }

    override fun handleAnswerEvent(event: UserAnswerEvent) {
        super.handleAnswerEvent(event)
        val activityId = event.payload.episode.activityId
        // Recorded after the answer is forwarded, so only later dispatches see the practiced flag.
        finishedActivityIds.add(activityId)
    }
}

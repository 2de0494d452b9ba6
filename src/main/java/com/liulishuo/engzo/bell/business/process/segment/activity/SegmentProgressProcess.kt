/*
 * Keeps segment progress in step with activity changes. A state change pushes the activity index
 * onto the ProgressTracker, and a type change pops from it. Both then refresh the progress view.
 * For teaching videos and phoneme practice the view gets showProgress instead of a number.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.process.ProgressTracker
import com.liulishuo.engzo.bell.business.process.segment.SegmentProgressView
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType

class SegmentProgressProcess(
    segmentCallback: SegmentCallback?,
    private val progressView: SegmentProgressView,
    private val progressCalculator: ProgressTracker
) : DelegatingSegmentPractice(segmentCallback) {
    override fun onActivityStateChanged(
        activityIndex: Int,
        activityType: ActivityType.Enum
    ) {
        super.onActivityStateChanged(activityIndex, activityType)

        // Pushed before reading, so the value shown already includes this index.
        progressCalculator.pushProgress(activityIndex)
        updateProgress(progressCalculator.progress, activityType)
    }

    override fun onActivityTypeChanged(activityType: ActivityType.Enum) {
        super.onActivityTypeChanged(activityType)

        progressCalculator.popProgress()
        updateProgress(progressCalculator.progress, activityType)
    }

    private fun updateProgress(progress: Int, activityType: ActivityType.Enum) {
        BellSegmentTag.debug("Segment Progress: $progress")
        // Teaching types never receive a numeric value from either path.
        if (activityType in teachingActivityTypes) {
            progressView.showProgress()
        } else {
            progressView.setProgress(progress)
        }
    }

    companion object {
        private val teachingActivityTypes = arrayOf(
            ActivityType.Enum.TEACHING_VIDEO,
            ActivityType.Enum.PHONEME_PRACTICE
        )
    }
}
